package net.minecraft;

/** Stand-in for the game's BarrelBlock; not the game. */
public class class_3708 extends class_2248 {

    public class_3708(String id) {
        super(id, class_2741.field_12525, class_2741.field_12537);
    }
}
