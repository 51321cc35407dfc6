package net.minecraft;

/** Stand-in for the game's LightType; not the game. */
public enum class_1944 {
    /** SKY. */
    field_9284,
    /** BLOCK. */
    field_9282
}
