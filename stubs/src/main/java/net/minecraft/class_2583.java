package net.minecraft;

/** Stand-in for the game's text Style (colour and bold only); not the game. */
public final class class_2583 {

    public static final class_2583 field_24360 = new class_2583(null, null);

    private final Integer color;
    private final Boolean bold;

    private class_2583(Integer color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    /** withColor. */
    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb, bold);
    }

    /** withBold. */
    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold);
    }

    public Integer color() {
        return color;
    }

    public boolean isBold() {
        return Boolean.TRUE.equals(bold);
    }
}
