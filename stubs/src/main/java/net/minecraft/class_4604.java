package net.minecraft;

/** Stand-in for the game's Frustum; not the game. */
public class class_4604 {
}
