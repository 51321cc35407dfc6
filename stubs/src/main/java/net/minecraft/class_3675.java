package net.minecraft;

/** Stand-in for the game's InputUtil; not the game. */
public class class_3675 {

    /** InputUtil.Type. */
    public enum class_307 {
        field_1668
    }
}
