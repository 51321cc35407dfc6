package net.minecraft;

/** Stand-in for the game's SoundInstance; not the game. */
public interface class_1113 {
}
