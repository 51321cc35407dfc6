package net.minecraft;

/** Stand-in for the game's WorldRenderer; not the game. Part 002's mixin follows its world pass (method_22710). */
public class class_761 {
}
