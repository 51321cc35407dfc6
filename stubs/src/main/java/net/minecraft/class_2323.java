package net.minecraft;

/** Stand-in for the game's DoorBlock; not the game. */
public class class_2323 extends class_2248 {

    public class_2323(String id) {
        super(id, class_2741.field_12481, class_2741.field_12533, class_2741.field_12520, class_2741.field_12537);
        setDefaultState(method_9564().method_11657(class_2741.field_12533, class_2756.LOWER));
        shape(class_265.PART).nonOpaque();
    }
}
