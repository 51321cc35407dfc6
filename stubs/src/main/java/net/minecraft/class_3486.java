package net.minecraft;

/** Stand-in for the game's FluidTags; not the game. */
public final class class_3486 {

    /** WATER. */
    public static final class_6862<class_3611> field_15517 = new class_6862<>("minecraft:water");

    private class_3486() {
    }
}
