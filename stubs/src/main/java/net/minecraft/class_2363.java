package net.minecraft;

/** Stand-in for the game's AbstractFurnaceBlock; not the game. */
public class class_2363 extends class_2248 {

    public class_2363(String id) {
        super(id, class_2741.field_12481);
    }
}
