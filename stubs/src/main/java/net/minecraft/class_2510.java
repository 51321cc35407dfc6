package net.minecraft;

/** Stand-in for the game's StairsBlock; not the game. */
public class class_2510 extends class_2248 {

    public class_2510(String id) {
        super(id, class_2741.field_12481, class_2741.field_12518);
        setDefaultState(method_9564().method_11657(class_2741.field_12518, class_2741.BlockHalf.BOTTOM));
    }

    /** Only the slab part of the stairs, at its half. */
    @Override
    protected class_265 collisionShape(class_2680 state) {
        return state.method_11654(class_2741.field_12518) == class_2741.BlockHalf.TOP
                ? class_265.box(0, 0.5, 0, 1, 1, 1) : class_265.box(0, 0, 0, 1, 0.5, 1);
    }
}
