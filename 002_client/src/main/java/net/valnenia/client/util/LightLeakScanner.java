package net.valnenia.client.util;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;

import net.valnenia.client.module.impl.client.PerformanceModule;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1923;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2596;
import net.minecraft.class_2672;
import net.minecraft.class_2676;
import net.minecraft.class_2680;
import net.minecraft.class_2804;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_3562;
import net.minecraft.class_4076;
import net.minecraft.class_638;

/**
 * Scans queued chunks for suspicious block light: light inside full opaque blocks that exceeds what the
 * block emits, and air cells noticeably darker than their brightest neighbour. Hits are reported to
 * {@link BlockEntityLeakTracker} unless a chunk produces too many of them.
 */
@Environment(EnvType.CLIENT)
public final class LightLeakScanner {
    /**
     * Light below this inside an opaque block is never reported, even when it exceeds what the
     * block emits.
     */
    private static final int MIN_INSIDE = 2;
    /**
     * An air cell is reported only if a neighbour in the same section is at least this much
     * brighter. For example, a neighbour at 10 and a cell at 7 is reported.
     */
    private static final int DARK_GAP = 3;
    /**
     * This is a 1.5 ms cap per tick. With optimizations on, the shared budget may grant less.
     */
    private static final long BUDGET_NANOS = 1_500_000;
    /**
     * If a chunk has more hits than this, all of its hits are discarded.
     */
    private static final int NOISY_CHUNK = 512;

    /**
     * The set is linked, so chunks are scanned oldest first. Re-adding a chunk that is already
     * waiting keeps its earlier place and does not scan it twice.
     */
    private final LongLinkedOpenHashSet queue = new LongLinkedOpenHashSet();

    public void clear() {
        this.queue.clear();
    }

    /**
     * Queues loaded chunks in square rings outward from the chunk containing the position, so
     * nearer chunks come first. Radius 0 visits only that chunk; radius 2 visits 25 positions.
     */
    public void queueLoaded(class_638 level, class_2338 around, int radius) {
        // The shift floors, so a negative block coordinate lands in the right chunk: -1 >> 4 = -1.
        int px = around.method_10263() >> 4;
        int pz = around.method_10260() >> 4;
        LongArrayList found = new LongArrayList();
        for (int ring = 0; ring <= radius; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    // Only cells on this ring's border are kept, because smaller rings already
                    // visited the inner cells.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) {
                        continue;
                    }
                    if (LevelUtil.isLoaded(level, px + dx, pz + dz)) {
                        found.add(class_1923.method_8331(px + dx, pz + dz));
                    }
                }
            }
        }
        for (int i = 0; i < found.size(); i++) {
            this.queue.add(found.getLong(i));
        }
    }

    /**
     * A chunk packet or light packet re-queues its chunk so the new light gets scanned.
     */
    public void onPacketApplied(class_2596<?> packet) {
        if (packet instanceof class_2672 chunk) {
            this.queue.add(class_1923.method_8331(chunk.method_11523(), chunk.method_11524()));
        } else if (packet instanceof class_2676 light) {
            this.queue.add(class_1923.method_8331(light.method_11558(), light.method_11554()));
        }
    }

    public void tick(class_638 level) {
        if (this.queue.isEmpty()) {
            return;
        }
        boolean optimized = PerformanceModule.optimizationsEnabled();
        long started = System.nanoTime();
        // With optimizations on, the shared budget can grant zero time, and then nothing is
        // scanned this tick. Time is recorded only in that mode.
        long deadline = optimized
                ? PerformanceBudget.acquire(BUDGET_NANOS)
                : started + BUDGET_NANOS;
        // The deadline is checked only between chunks, so one chunk's scan can overrun it.
        while (!this.queue.isEmpty() && System.nanoTime() < deadline) {
            long key = this.queue.removeFirstLong();
            scan(level, class_1923.method_8325(key), class_1923.method_8332(key));
        }
        if (optimized) {
            PerformanceBudget.record(started);
        }
    }

    private static void scan(class_638 level, int chunkX, int chunkZ) {
        // The key has already left the queue. A chunk that can't be obtained is scanned again only
        // after a later packet or a call to queueLoaded.
        class_2818 chunk = level.method_2935().method_2857(chunkX, chunkZ, class_2806.field_12803, false);
        if (chunk == null) {
            return;
        }
        class_2826[] sections = chunk.method_12006();
        class_3562 light = level.method_22336().method_15562(class_1944.field_9282);
        LongArrayList found = new LongArrayList();
        for (int i = 0; i < sections.length; i++) {
            class_2826 section = sections[i];
            if (section.method_38292()) {
                continue;
            }
            int sectionY = chunk.method_31604(i);
            class_2804 data = light.method_15544(class_4076.method_18676(chunkX, sectionY, chunkZ));
            // All-zero light can never produce a hit, because both checks need some cell at 2 or
            // more.
            if (data == null || data.method_12146() || !anyLight(data)) {
                continue;
            }
            // Block coordinates of the section's corner, which is 16 times each section
            // coordinate.
            scanSection(level, section, data, chunkX << 4, sectionY << 4, chunkZ << 4, found);
            // Too many hits in one chunk: report none of them.
            if (found.size() > NOISY_CHUNK) {
                // The size is checked after each whole section, and hits from earlier sections are
                // dropped too.
                return;
            }
        }
        for (int i = 0; i < found.size(); i++) {
            // Hits from both checks are reported with the same block and the LIGHT source.
            BlockEntityLeakTracker.hint(class_2338.method_10092(found.getLong(i)), class_2246.field_10124,
                    BlockEntityLeakTracker.Source.LIGHT);
        }
    }

    /**
     * Each of the 4096 cells yields at most one hit. Cells that pass the opacity test take only
     * the opaque check.
     */
    private static void scanSection(class_638 level, class_2826 section, class_2804 data,
                                    int baseX, int baseY, int baseZ, LongArrayList found) {
        for (int y = 0; y < 16; y++) {
            for (int z = 0; z < 16; z++) {
                for (int x = 0; x < 16; x++) {
                    class_2680 state = section.method_12254(x, y, z);
                    int inside = data.method_12139(x, y, z);
                    if (state.method_26193() >= 15) {
                        // For example, light 5 inside a block that emits 0 is a hit. Light 1 is
                        // never a hit.
                        if (inside >= MIN_INSIDE && inside > state.method_26213()) {
                            found.add(class_2338.method_10064(baseX + x, baseY + y, baseZ + z));
                        }
                        continue;
                    }
                    // An air cell clearly darker than its brightest neighbour within the section.
                    if (state.method_26215() && inside <= 12 && brightestInside(data, x, y, z) - inside >= DARK_GAP) {
                        class_2338 pos = new class_2338(baseX + x, baseY + y, baseZ + z);
                        // Air next to either geode block is not reported.
                        if (!nextToGeode(level, pos)) {
                            found.add(pos.method_10063());
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the neighbours inside the same section count. A cell on a section face therefore
     * compares against fewer than six neighbours.
     */
    private static int brightestInside(class_2804 data, int x, int y, int z) {
        int best = 0;
        if (x > 0) best = Math.max(best, data.method_12139(x - 1, y, z));
        if (x < 15) best = Math.max(best, data.method_12139(x + 1, y, z));
        if (y > 0) best = Math.max(best, data.method_12139(x, y - 1, z));
        if (y < 15) best = Math.max(best, data.method_12139(x, y + 1, z));
        if (z > 0) best = Math.max(best, data.method_12139(x, y, z - 1));
        if (z < 15) best = Math.max(best, data.method_12139(x, y, z + 1));
        return best;
    }

    private static boolean anyLight(class_2804 data) {
        // A single pass over the raw section buffer instead of 4096 per-cell reads.
        byte[] raw = data.method_12137();
        // Each byte holds two cells' light, so any nonzero byte means some cell is lit.
        for (byte value : raw) {
            if (value != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether any of the six neighbours is one of the geode blocks checked below.
     */
    private static boolean nextToGeode(class_638 level, class_2338 pos) {
        for (class_2338 next : new class_2338[]{pos.method_10084(), pos.method_10074(), pos.method_10095(),
                pos.method_10072(), pos.method_10078(), pos.method_10067()}) {
            class_2680 state = level.method_8320(next);
            if (state.method_27852(class_2246.field_27160) || state.method_27852(class_2246.field_27159)) {
                return true;
            }
        }
        return false;
    }
}
