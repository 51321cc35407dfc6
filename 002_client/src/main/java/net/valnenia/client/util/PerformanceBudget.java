package net.valnenia.client.util;

import net.valnenia.client.module.impl.client.PerformanceModule;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Shared main-thread time budget for deferred scan work, reset by {@link #beginTick()}.
 */
@Environment(EnvType.CLIENT)
public final class PerformanceBudget {
    private static final TickWorkBudget WORK = new TickWorkBudget(System::nanoTime);
    private static long lastTick;

    private PerformanceBudget() {
    }

    /**
     * Call once at the start of each tick. It saves the previous tick's used time for
     * lastTickNanos before resetting.
     */
    public static void beginTick() {
        lastTick = WORK.usedNanos();
        WORK.reset(PerformanceModule.scanBudgetNanos());
    }

    /**
     * Returns an absolute System.nanoTime deadline. With optimizations off, the full request is
     * granted, with a negative request treated as zero.
     */
    public static long acquire(long requestedNanos) {
        return PerformanceModule.optimizationsEnabled()
                ? WORK.acquire(requestedNanos)
                : System.nanoTime() + Math.max(0, requestedNanos);
    }

    /**
     * startedAt must be a System.nanoTime reading, the same clock WORK uses.
     */
    public static void record(long startedAt) {
        WORK.record(startedAt);
    }

    public static long lastTickNanos() {
        return lastTick;
    }
}
