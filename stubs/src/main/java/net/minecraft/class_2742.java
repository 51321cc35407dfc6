package net.minecraft;

/** Stand-in for the game's BedPart; not the game. */
public enum class_2742 {
    /** HEAD. */
    field_12560,
    FOOT;

    @Override
    public String toString() {
        return this == field_12560 ? "head" : "foot";
    }
}
