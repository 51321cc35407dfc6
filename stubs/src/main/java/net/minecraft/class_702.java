package net.minecraft;

/** Stand-in for the game's ParticleManager; the Duel FPS mixin hooks its addParticle (method_3056); not the game. */
public class class_702 {
}
