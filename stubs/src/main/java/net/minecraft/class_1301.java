package net.minecraft;

import java.util.function.Predicate;

/** Stand-in for the game's EntityPredicates; not the game. */
public final class class_1301 {

    /** CAN_HIT: not a spectator, and hittable. */
    public static final Predicate<class_1297> field_52443 = entity -> !entity.method_7325() && entity.method_49108();

    private class_1301() {
    }
}
