package net.minecraft;

/** Stand-in for the game's ChunkLightingView (one light type's levels); not the game. */
public interface class_3562 {

    /** getLightLevel. */
    int method_15543(class_2338 pos);

    /** getLightSection: the section's levels, null when none are held. */
    class_2804 method_15544(class_4076 section);
}
