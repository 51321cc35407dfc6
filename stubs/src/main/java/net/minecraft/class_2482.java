package net.minecraft;

/** Stand-in for the game's SlabBlock; not the game. */
public class class_2482 extends class_2248 {

    public class_2482(String id) {
        // Only type here; the game's slab also has waterlogged.
        super(id, class_2741.field_12485);
        setDefaultState(method_9564().method_11657(class_2741.field_12485, class_2771.BOTTOM));
    }

    @Override
    protected class_265 collisionShape(class_2680 state) {
        class_2771 type = state.method_11654(class_2741.field_12485);
        return type == class_2771.field_12682 ? class_265.FULL
                : type == class_2771.TOP ? class_265.box(0, 0.5, 0, 1, 1, 1) : class_265.box(0, 0, 0, 1, 0.5, 1);
    }
}
