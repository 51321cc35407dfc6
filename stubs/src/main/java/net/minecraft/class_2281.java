package net.minecraft;

/** Stand-in for the game's ChestBlock; not the game. */
public class class_2281 extends class_2248 {

    public class_2281(String id) {
        super(id, class_2741.field_12481, class_2741.field_12506);
        shape(class_265.PART).nonOpaque();
    }
}
