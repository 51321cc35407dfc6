package net.minecraft;

/** Stand-in for the game's DoubleBlockHalf; not the game. */
public enum class_2756 {
    /** UPPER. */
    field_12609,
    LOWER;

    @Override
    public String toString() {
        return this == field_12609 ? "upper" : "lower";
    }
}
