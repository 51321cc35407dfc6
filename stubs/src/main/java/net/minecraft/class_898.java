package net.minecraft;

/** Stand-in for the game's EntityRenderDispatcher; the Duel FPS mixin hooks its shouldRender (method_3950); not the game. */
public class class_898 {
}
