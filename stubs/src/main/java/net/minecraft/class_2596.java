package net.minecraft;

/** Stand-in for the game's Packet, handled by a listener of type T; not the game. */
public interface class_2596<T> {
}
