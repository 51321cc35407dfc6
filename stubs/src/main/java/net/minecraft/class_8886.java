package net.minecraft;

/** Stand-in for the game's CrafterBlock; not the game. */
public class class_8886 extends class_2248 {

    public class_8886(String id) {
        super(id, class_2741.field_23333);
        setDefaultState(method_9564().method_11657(class_2741.field_23333, class_5000.NORTH_UP));
    }
}
