package net.minecraft;

/** Stand-in for the game's TrapdoorBlock; not the game. */
public class class_2533 extends class_2248 {

    public class_2533(String id) {
        super(id, class_2741.field_12481, class_2741.field_12518, class_2741.field_12537);
        setDefaultState(method_9564().method_11657(class_2741.field_12518, class_2741.BlockHalf.BOTTOM));
        nonOpaque();
    }

    /** A closed trapdoor is a thin plate at its half; an open one fills no face. */
    @Override
    protected class_265 collisionShape(class_2680 state) {
        if (state.method_11654(class_2741.field_12537)) {
            return class_265.PART;
        }
        return state.method_11654(class_2741.field_12518) == class_2741.BlockHalf.TOP
                ? class_265.box(0, 0.8125, 0, 1, 1, 1) : class_265.box(0, 0, 0, 1, 0.1875, 1);
    }
}
