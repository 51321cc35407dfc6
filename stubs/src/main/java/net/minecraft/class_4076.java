package net.minecraft;

/**
 * Stand-in for the game's ChunkSectionPos (a 16-block cube, in section coordinates); not the game.
 * Packs as the game: 22 bits x, 20 bits y, 22 bits z.
 */
public class class_4076 extends class_2382 {

    private class_4076(int x, int y, int z) {
        super(x, y, z);
    }

    /** from: the section at these section coordinates. */
    public static class_4076 method_18676(int x, int y, int z) {
        return new class_4076(x, y, z);
    }

    /** withZeroY: the packed section (x, 0, z). */
    public static long method_51687(int x, int z) {
        return pack(x, 0, z);
    }

    /** Host side: the packed section. */
    public static long pack(int x, int y, int z) {
        return (x & 0x3FFFFFL) << 42 | (z & 0x3FFFFFL) << 20 | (y & 0xFFFFFL);
    }

    /** Host side: the packed form of this section. */
    public long asLong() {
        return pack(x, y, z);
    }

    /** Host side: the x of a packed section. */
    public static int unpackX(long packed) {
        return (int) (packed >> 42);
    }

    /** Host side: the z of a packed section. */
    public static int unpackZ(long packed) {
        return (int) (packed << 22 >> 42);
    }
}
