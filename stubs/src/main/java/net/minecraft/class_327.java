package net.minecraft;

/** Stand-in for the game's TextRenderer; not the game. */
public class class_327 {
}
