package net.minecraft;

/** Stand-in for the game's Entity; not the game. */
public class class_1297 {
}
