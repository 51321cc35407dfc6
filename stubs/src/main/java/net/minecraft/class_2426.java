package net.minecraft;

/** Stand-in for the game's ObserverBlock; not the game. */
public class class_2426 extends class_2248 {

    public class_2426(String id) {
        super(id, class_2741.field_12525);
    }
}
