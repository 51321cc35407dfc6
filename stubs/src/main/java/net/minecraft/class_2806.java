package net.minecraft;

/** Stand-in for the game's ChunkStatus (only the last stage, FULL, which client chunks are in); not the game. */
public final class class_2806 {

    /** FULL. */
    public static final class_2806 field_12803 = new class_2806();

    private class_2806() {
    }
}
