package net.minecraft;

/** Stand-in for the game's DispenserBlock; not the game. */
public class class_2315 extends class_2248 {

    public class_2315(String id) {
        super(id, class_2741.field_12525);
    }
}
