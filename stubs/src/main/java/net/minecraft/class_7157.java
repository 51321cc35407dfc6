package net.minecraft;

/** Stand-in for the game's CommandRegistryAccess; not the game. */
public class class_7157 {
}
