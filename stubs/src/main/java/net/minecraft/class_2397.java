package net.minecraft;

/** Stand-in for the game's LeavesBlock; not the game. */
public class class_2397 extends class_2248 {

    public class_2397(String id) {
        super(id, class_2741.field_12541, class_2741.field_12514);
        setDefaultState(method_9564().method_11657(class_2741.field_12541, 7));
        nonOpaque().opacity(1);
    }
}
