package net.minecraft;

/** Stand-in for the game's LightingView; not the game. */
public interface class_3565 {

    /** hasUpdates: light work is still queued. */
    boolean method_15518();
}
