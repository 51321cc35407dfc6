package net.minecraft;

/** Stand-in for the game's SlabType; not the game. */
public enum class_2771 {
    TOP,
    BOTTOM,
    /** DOUBLE. */
    field_12682;

    @Override
    public String toString() {
        return this == field_12682 ? "double" : name().toLowerCase();
    }
}
