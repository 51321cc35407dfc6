package net.minecraft;

/** Stand-in for the game's PistonBlock; not the game. */
public class class_2665 extends class_2248 {

    public class_2665(String id) {
        super(id, class_2741.field_12525);
    }
}
