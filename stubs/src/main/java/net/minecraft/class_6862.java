package net.minecraft;

/** Stand-in for the game's TagKey (a named tag of blocks or fluids); not the game. Things carry their tags. */
public record class_6862<T>(String id) {
}
