package net.minecraft;

/** Stand-in for the game's Orientation (a facing and the way its top points, e.g. the crafter's); not the game. */
public enum class_5000 {
    DOWN_EAST(class_2350.field_11033),
    DOWN_NORTH(class_2350.field_11033),
    DOWN_SOUTH(class_2350.field_11033),
    DOWN_WEST(class_2350.field_11033),
    UP_EAST(class_2350.field_11036),
    UP_NORTH(class_2350.field_11036),
    UP_SOUTH(class_2350.field_11036),
    UP_WEST(class_2350.field_11036),
    WEST_UP(class_2350.field_11039),
    EAST_UP(class_2350.field_11034),
    NORTH_UP(class_2350.field_11043),
    SOUTH_UP(class_2350.field_11035);

    private final class_2350 facing;

    class_5000(class_2350 facing) {
        this.facing = facing;
    }

    /** getFacing. */
    public class_2350 method_26426() {
        return facing;
    }
}
