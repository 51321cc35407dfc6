package net.minecraft;

/** Stand-in for the game's FenceGateBlock; not the game. */
public class class_2349 extends class_2248 {

    public class_2349(String id) {
        super(id, class_2741.field_12481, class_2741.field_12537);
        nonOpaque();
    }

    /** Nothing to collide with when open. */
    @Override
    protected class_265 collisionShape(class_2680 state) {
        return state.method_11654(class_2741.field_12537) ? class_265.EMPTY : class_265.PART;
    }
}
