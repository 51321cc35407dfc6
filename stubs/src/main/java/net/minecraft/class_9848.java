package net.minecraft;

/** Stand-in for the game's ColorHelper; not the game. */
public final class class_9848 {

    private class_9848() {
    }

    /** fullAlpha. */
    public static int method_61334(int argb) {
        return argb | 0xFF000000;
    }
}
