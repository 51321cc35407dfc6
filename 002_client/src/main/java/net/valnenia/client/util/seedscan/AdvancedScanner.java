package net.valnenia.client.util.seedscan;

import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.worldgen.SeedGeneration;

/**
 * Advanced Scanner — compares loaded chunks within y 0 to 32 with what the seed's world generation
 * places there. Blob blocks the seed puts in a column but the world holds as stone, two or more
 * on top of each other, form a stack; a chunk with a stack is flagged.
 */
@Environment(EnvType.CLIENT)
public final class AdvancedScanner {

    private static final int MIN_Y = 0, MAX_Y = 32;
    /** The height from which a stack counts. */
    private static final int STACK = 2;
    /** How many blob-bearing chunks the seed match is judged on. */
    private static final int MATCH_CHUNKS = 16;

    /** A checked chunk: whether it has a stack, each stack's bottom block (tallest first) and the
     *  tallest stack's height. */
    @Environment(EnvType.CLIENT)
    public record ChunkResult(long chunk, boolean flagged, long[] anchors, int blocks) {}

    @Environment(EnvType.CLIENT)
    private record Stack(long bottom, int height) {}

    private final long seed;
    private final LongArrayFIFOQueue queue = new LongArrayFIFOQueue();
    /** Packed chunk positions waiting in {@code queue}, so none is queued twice. */
    private final LongOpenHashSet queued = new LongOpenHashSet();
    private final List<String> notices = new ArrayList<>();
    private final class_2338.class_2339 cursor = new class_2338.class_2339();
    /** Whether the chunks loaded before the scanner started were queued. */
    private boolean started;
    private boolean closed;
    // Seed match: blob-bearing chunks counted so far, blob blocks they should hold and do hold.
    private int matchChunks;
    private long expected, found;

    private AdvancedScanner(long seed) {
        this.seed = seed;
    }

    public static AdvancedScanner start(long seed) {
        return new AdvancedScanner(seed);
    }

    public long seed() {
        return seed;
    }

    public void chunkArrived(int chunkX, int chunkZ) {
        enqueue(class_1923.method_8331(chunkX, chunkZ));
    }

    /** A stack only reads its own column, so only the block's chunk is checked again. */
    public void blockChanged(class_2338 pos) {
        int y = pos.method_10264();
        if (y < MIN_Y || y > MAX_Y) return;
        enqueue(class_1923.method_8331(pos.method_10263() >> 4, pos.method_10260() >> 4));
    }

    private void enqueue(long key) {
        if (!closed && queued.add(key)) queue.enqueue(key);
    }

    /** Checks queued loaded chunks until the deadline passes and returns their results. */
    public List<ChunkResult> tick(class_638 level, long deadline) {
        List<ChunkResult> results = new ArrayList<>();
        if (closed) return results;
        // Only chunks arriving later are announced, so the ones already around the player are queued
        // once, in the same square the regular scan walks.
        class_310 mc = class_310.method_1551();
        if (!started && mc.field_1724 != null) {
            started = true;
            int radius = mc.field_1690.method_42503().method_41753() + 1;
            class_1923 center = mc.field_1724.method_31476();
            for (int x = center.field_9181 - radius; x <= center.field_9181 + radius; x++) {
                for (int z = center.field_9180 - radius; z <= center.field_9180 + radius; z++) {
                    if (level.method_8393(x, z)) enqueue(class_1923.method_8331(x, z));
                }
            }
        }
        while (!queue.isEmpty() && System.nanoTime() < deadline) {
            long key = queue.dequeueLong();
            queued.remove(key);
            int cx = class_1923.method_8325(key), cz = class_1923.method_8332(key);
            if (level.method_8393(cx, cz)) results.add(check(level, key, cx, cz));
        }
        return results;
    }

    /** Walks every column of the chunk for runs of seed blob blocks the world holds as stone. */
    private ChunkResult check(class_638 level, long key, int chunkX, int chunkZ) {
        int minY = Math.max(MIN_Y, level.method_31607());
        int maxY = Math.min(MAX_Y, level.method_31600());
        List<Stack> stacks = new ArrayList<>();
        int expect = 0, hold = 0;
        for (int x = chunkX << 4; x < (chunkX << 4) + 16; x++) {
            for (int z = chunkZ << 4; z < (chunkZ << 4) + 16; z++) {
                int run = 0;
                // One step past the top closes a run that reaches it.
                for (int y = minY; y <= maxY + 1; y++) {
                    class_2248 blob = y <= maxY ? SeedGeneration.blobAt(seed, x, y, z) : null;
                    boolean stone = false;
                    if (blob != null) {
                        class_2680 state = level.method_8320(cursor.method_10103(x, y, z));
                        expect++;
                        if (state.method_27852(blob)) hold++;
                        stone = state.method_27852(class_2246.field_10340);
                    }
                    if (stone) {
                        run++;
                        continue;
                    }
                    if (run >= STACK) stacks.add(new Stack(class_2338.method_10064(x, y - run, z), run));
                    run = 0;
                }
            }
        }
        noteMatch(expect, hold);
        if (stacks.isEmpty()) return new ChunkResult(key, false, new long[0], 0);
        stacks.sort(AdvancedScanner::compare);
        long[] anchors = new long[stacks.size()];
        for (int i = 0; i < anchors.length; i++) anchors[i] = stacks.get(i).bottom();
        return new ChunkResult(key, true, anchors, stacks.get(0).height());
    }

    /** Tallest first; at equal heights lower y, then lower x, then lower z. */
    private static int compare(Stack a, Stack b) {
        if (a.height() != b.height()) return Integer.compare(b.height(), a.height());
        int c = Integer.compare(class_2338.method_10071(a.bottom()), class_2338.method_10071(b.bottom()));
        if (c == 0) c = Integer.compare(class_2338.method_10061(a.bottom()), class_2338.method_10061(b.bottom()));
        if (c == 0) c = Integer.compare(class_2338.method_10083(a.bottom()), class_2338.method_10083(b.bottom()));
        return c;
    }

    /** Counts the first blob-bearing chunks; when they hold under a quarter of their seed blob
     *  blocks, the seed is taken for another world's and the player told once. */
    private void noteMatch(int expect, int hold) {
        if (expect == 0 || matchChunks >= MATCH_CHUNKS) return;
        matchChunks++;
        expected += expect;
        found += hold;
        if (matchChunks == MATCH_CHUNKS && found * 4 < expected) {
            notices.add("The seed does not match this world: most of its blob blocks are missing");
        }
    }

    /** Returns the notices for the player and forgets them. */
    public List<String> drainNotices() {
        List<String> out = new ArrayList<>(notices);
        notices.clear();
        return out;
    }

    public void close() {
        closed = true;
        queue.clear();
        queued.clear();
        notices.clear();
    }
}
