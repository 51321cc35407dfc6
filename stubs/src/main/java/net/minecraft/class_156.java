package net.minecraft;

/** Stand-in for the game's Util; not the game. */
public final class class_156 {

    private class_156() {
    }

    /** getMeasuringTimeMs: a monotonic clock in milliseconds. */
    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }
}
