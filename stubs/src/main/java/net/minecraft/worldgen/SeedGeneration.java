package net.minecraft.worldgen;

import net.minecraft.class_2246;
import net.minecraft.class_2248;

/**
 * Stand-in for the game's world generation for a seed; not it. It only places pockets of the four
 * blob blocks (granite, diorite, andesite, gravel) in the stone below y 32: each 8-block cell holds
 * at most one small ball, chosen by a hash of the seed and the cell, so a seed always gives the same
 * pockets.
 */
public final class SeedGeneration {

    /** Pockets lie in y 0 to TOP - 1. */
    public static final int TOP = 32;
    private static final int CELL = 8;

    private SeedGeneration() {
    }

    /** The blob block the seed's generation puts at (x, y, z), or null where it leaves stone. */
    public static class_2248 blobAt(long seed, int x, int y, int z) {
        if (y < 0 || y >= TOP) {
            return null;
        }
        long h = mix(mix(mix(seed + (x >> 3)) + (y >> 3)) + (z >> 3));
        if ((h & 1) != 0) {
            return null; // half the cells hold no pocket
        }
        int r = 1 + (int) (h >>> 1 & 1);
        int span = CELL - 2 * r;
        int dx = (x & 7) - r - (int) ((h >>> 8 & 0xFF) % span);
        int dy = (y & 7) - r - (int) ((h >>> 16 & 0xFF) % span);
        int dz = (z & 7) - r - (int) ((h >>> 24 & 0xFF) % span);
        if (dx * dx + dy * dy + dz * dz > r * r + r) {
            return null;
        }
        return switch ((int) (h >>> 2 & 3)) {
            case 0 -> class_2246.field_10474;
            case 1 -> class_2246.field_10508;
            case 2 -> class_2246.field_10115;
            default -> class_2246.field_10255;
        };
    }

    private static long mix(long z) {
        z += 0x9E3779B97F4A7C15L;
        z = (z ^ z >>> 30) * 0xBF58476D1CE4E5B9L;
        z = (z ^ z >>> 27) * 0x94D049BB133111EBL;
        return z ^ z >>> 31;
    }
}
