package net.minecraft;

/** Stand-in for the game's Orientation (a facing and the way its top points, e.g. the crafter's); not the game. */
public enum class_5000 {
    NORTH_UP(class_2350.field_11043);

    private final class_2350 facing;

    class_5000(class_2350 facing) {
        this.facing = facing;
    }

    /** getFacing. */
    public class_2350 method_26426() {
        return facing;
    }
}
