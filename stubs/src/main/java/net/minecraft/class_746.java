package net.minecraft;

/** Stand-in for the game's ClientPlayerEntity (the client's own player); not the game. */
public class class_746 extends class_1657 {
}
