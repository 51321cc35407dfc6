package net.valnenia.client.service.humanize;

import java.util.concurrent.ThreadLocalRandom;

import net.valnenia.client.service.TickJitter;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Randomizes the GUI open/close pacing. */
@Environment(EnvType.CLIENT)
public final class HumanInventoryTiming {

    private HumanInventoryTiming() {}

    public static int openGuiDelayTicks() {
        return TickJitter.apply(4) + ThreadLocalRandom.current().nextInt(0, 3);
    }

    public static int closeGuiDelayTicks() {
        return TickJitter.apply(2) + ThreadLocalRandom.current().nextInt(0, 2);
    }
}
