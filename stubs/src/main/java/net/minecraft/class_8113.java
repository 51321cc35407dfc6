package net.minecraft;

/** Stand-in for the game's DisplayEntity; not the game. */
public class class_8113 extends class_1297 {
}
