package net.minecraft;

/** Stand-in for the game's ParticleEffect; not the game. */
public interface class_2394 {
}
