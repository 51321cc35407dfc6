package net.minecraft;

/** Stand-in for the game's ProjectionType; not the game. */
public enum class_10366 {
    /** PERSPECTIVE. */
    field_54953
}
