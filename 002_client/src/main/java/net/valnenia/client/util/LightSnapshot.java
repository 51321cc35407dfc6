package net.valnenia.client.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1923;
import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_2804;
import net.minecraft.class_3562;
import net.minecraft.class_3568;
import net.minecraft.class_4076;
import net.minecraft.class_638;

/**
 * Over several calls, collects positions at or below y=-1 whose block light is at least minLight
 * and above the sky light there. Chunks are visited nearest first.
 */
@Environment(EnvType.CLIENT)
public final class LightSnapshot {
    /**
     * Reaching this many hits ends collection for good.
     */
    private static final int MAX_HITS = 250_000;
    private final ArrayDeque<class_1923> chunks;
    private final Map<class_2338, Integer> hits = new HashMap<>();
    private final int minLight;

    public LightSnapshot(class_1923 center, int radius, int minLight) {
        this.minLight = minLight;
        List<class_1923> ordered = new ArrayList<>();
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                ordered.add(new class_1923(center.field_9181 + x, center.field_9180 + z));
            }
        }
        // Chunks are ordered by squared distance. For radius 1 that is the center first, then the
        // four side neighbours (1), then the corners (2). The sort is stable, so ties keep
        // x-then-z order.
        ordered.sort(Comparator.comparingInt(p -> (p.field_9181 - center.field_9181) * (p.field_9181 - center.field_9181)
                + (p.field_9180 - center.field_9180) * (p.field_9180 - center.field_9180)));
        this.chunks = new ArrayDeque<>(ordered);
    }

    public Map<class_2338, Integer> hits() {
        return this.hits;
    }

    public boolean collect(class_638 level) {
        long start = System.nanoTime();
        // Each call handles at most 16 chunks and about 2 ms. Time is checked only before each
        // chunk.
        for (int processed = 0; !this.chunks.isEmpty() && processed++ < 16 && System.nanoTime() - start < 2_000_000L; ) {
            class_1923 pos = this.chunks.removeFirst();
            // Chunks that are not loaded are dropped, not retried.
            if (!level.method_2935().method_12123(pos.field_9181, pos.field_9180)) continue;
            class_3568 engine = level.method_2935().method_12130();
            class_3562 blockLight = engine.method_15562(class_1944.field_9282);
            class_3562 skyLight = engine.method_15562(class_1944.field_9284);
            class_2338.class_2339 cursor = new class_2338.class_2339();
            // Covers only sections from the world's bottom up to the one ending at y=-1.
            for (int sy = level.method_31607() >> 4; sy < 0; sy++) {
                class_2804 block = blockLight.method_15544(class_4076.method_18676(pos.field_9181, sy, pos.field_9180));
                if (block == null || block.method_12146()) continue;
                for (int y = 0; y < 16; y++) {
                    for (int z = 0; z < 16; z++) {
                        for (int x = 0; x < 16; x++) {
                            int light = block.method_12139(x, y, z);
                            if (light < this.minLight) continue;
                            cursor.method_10103((pos.field_9181 << 4) + x, (sy << 4) + y, (pos.field_9180 << 4) + z);
                            if (light > skyLight.method_15543(cursor)) {
                                this.hits.put(cursor.method_10062(), light);
                            }
                            // Once the cap is hit, the queue is cleared, so this call and every
                            // later one report done.
                            if (this.hits.size() >= MAX_HITS) {
                                this.chunks.clear();
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // True once every chunk has been taken; false while some remain.
        return this.chunks.isEmpty();
    }

}
