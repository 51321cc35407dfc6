package net.minecraft;

/** Stand-in for the game's WorldBorderRendering; the Duel FPS mixin hooks its render pass (method_62322); not the game. */
public class class_9978 {
}
