package net.minecraft;

/** Stand-in for the game's ComponentHolder; not the game. */
public interface class_9322 {

    /** contains: whether a component of this type is held. */
    boolean method_57826(class_9331 type);
}
