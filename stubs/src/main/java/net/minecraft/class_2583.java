package net.minecraft;

/** Stand-in for the game's text Style (its colour only: bold is taken, not kept); not the game. */
public final class class_2583 {

    public static final class_2583 field_24360 = new class_2583(null);

    private final Integer color;

    private class_2583(Integer color) {
        this.color = color;
    }

    /** withColor. */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb);
    }

    /** withBold. */
    public class_2583 method_10982(Boolean bold) {
        return this;
    }

    public Integer color() {
        return color;
    }
}
