package net.valnenia.client.util;

import java.util.function.LongSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * A per-tick time limit. reset sets the limit, acquire hands out deadlines, and record adds up the
 * time actually spent.
 */
@Environment(EnvType.CLIENT)
public final class TickWorkBudget {
    private final LongSupplier clock;
    private long limit;
    private long used;

    public TickWorkBudget(LongSupplier clock) {
        this.clock = clock;
    }

    public void reset(long nanos) {
        // A negative limit becomes 0, and then every request gets no time.
        this.limit = Math.max(0L, nanos);
        this.used = 0L;
    }

    public long acquire(long requestedNanos) {
        long now = this.clock.getAsLong();
        long remaining = Math.max(0L, this.limit - this.used);
        // A single request gets at most what remains, and never more than a third of the limit.
        long slice = Math.min(Math.max(0L, requestedNanos), Math.min(remaining, this.limit / 3L));
        // For example, with a 6 ms limit, 5 ms used and a 1.5 ms request, the slice is 1 ms.
        // Nothing is reserved until record.
        return now + slice;
    }

    public void record(long startedAt) {
        // Negative elapsed time is ignored. used can pass the limit because deadlines are checked
        // only loosely.
        this.used += Math.max(0L, this.clock.getAsLong() - startedAt);
    }

    public long usedNanos() {
        return this.used;
    }
}
