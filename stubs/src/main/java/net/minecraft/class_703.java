package net.minecraft;

/** Stand-in for the game's Particle; not the game. */
public class class_703 {
}
