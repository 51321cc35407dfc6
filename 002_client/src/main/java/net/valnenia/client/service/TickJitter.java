package net.valnenia.client.service;

import java.util.concurrent.ThreadLocalRandom;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Moves a base tick delay off the exact tick by a random variance, so the
 * resulting delays are not perfectly regular.
 */
@Environment(EnvType.CLIENT)
public final class TickJitter {

    private static final float VARIANCE = 0.2f; // +/-20% spread around the base

    private TickJitter() {}

    public static int apply(int baseTicks) {
        if (baseTicks <= 0)
            return baseTicks;
        int variance = Math.max(1, Math.round(baseTicks * VARIANCE));
        int delta =
                ThreadLocalRandom.current().nextInt(-variance, variance + 1);
        return Math.max(1, baseTicks + delta);
    }
}
