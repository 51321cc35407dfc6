package net.minecraft;

/** Stand-in for the game's VineBlock; not the game. */
public class class_2541 extends class_2248 {

    public class_2541(String id) {
        super(id, class_2741.UP, class_2741.field_12489, class_2741.field_12487, class_2741.field_12540, class_2741.field_12527);
        shape(class_265.EMPTY).replaceable().nonOpaque();
    }
}
