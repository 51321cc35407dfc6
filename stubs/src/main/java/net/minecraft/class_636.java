package net.minecraft;

/** Stand-in for the game's ClientPlayerInteractionManager; not the game. Part 002's mixin hooks its block breaking. */
public class class_636 {
}
