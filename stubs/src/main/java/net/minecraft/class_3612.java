package net.minecraft;

/** Stand-in for the game's Fluids; not the game. */
public final class class_3612 {

    /** EMPTY: the fluid of every block that holds none. */
    public static final class_3611 EMPTY = new class_3611("minecraft:empty");
    /** WATER. */
    public static final class_3609 field_15910 = new class_3609("minecraft:water", class_3486.field_15517);

    private class_3612() {
    }
}
