package net.valnenia.client.util;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.BitSet;
import java.util.Iterator;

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
import net.minecraft.class_6606;

/**
 * Block light as delivered by the server, one column of sections per chunk. Only the sections at and
 * below y=63 are kept.
 */
@Environment(EnvType.CLIENT)
public final class ServerBlockLight {
    /** {@link Column#get} answer when the light at a position is not known. */
    public static final int UNKNOWN = -1;

    /** The top section that is kept: it spans y=48..63. */
    public static final int TOP_SECTION = 3;
    /**
     * (3 << 4) + 15 = 63.
     */
    public static final int TOP_Y = (TOP_SECTION << 4) + 15;

    /** Marks a section delivered as empty, i.e. light 0 everywhere. */
    private static final byte[] DARK = new byte[0];

    /** One chunk's kept sections, indexed from the world's bottom section. */
    @Environment(EnvType.CLIENT)
    public static final class Column {
        private final int minSection;
        /**
         * A null entry is unknown and DARK is all zero. Any other entry is 2048 bytes, each
         * holding two 4-bit cells.
         */
        private final byte[][] sections;
        /** Positions whose block changed since the light was received; their light reads as unknown. */
        private LongOpenHashSet touched;

        private Column(int minSection, byte[][] sections) {
            this.minSection = minSection;
            this.sections = sections;
        }

        /**
         * The block light at the position, or {@link #UNKNOWN} if its section is missing or out of range
         * or its block has changed.
         */
        public int get(int x, int y, int z) {
            // For example, with minSection -4, y=-64 gives index 0 and y=63 gives index 7.
            int index = (y >> 4) - this.minSection;
            if (index < 0 || index >= this.sections.length) return UNKNOWN;
            byte[] section = this.sections[index];
            if (section == null) return UNKNOWN;
            // This runs before the DARK test, so a changed block in a dark section still reads as
            // unknown.
            if (this.touched != null && this.touched.contains(class_2338.method_10064(x, y, z))) return UNKNOWN;
            if (section == DARK) return 0;
            // Cells run x fastest, then z, then y, and an even cell uses the low nibble. For
            // example, x=3, y=1, z=2 gives cell 291, which is the high nibble of byte 145.
            int cell = ((y & 15) << 8) | ((z & 15) << 4) | (x & 15);
            return (section[cell >> 1] >> ((cell & 1) << 2)) & 15;
        }
    }

    private final Long2ObjectOpenHashMap<Column> columns = new Long2ObjectOpenHashMap<>();

    /** Seed a column from the light the server sent with the chunk itself. */
    public void onChunk(class_638 level, int chunkX, int chunkZ, class_6606 data) {
        // This replaces any earlier column, including its changed positions.
        this.columns.put(class_1923.method_8331(chunkX, chunkZ), apply(level, null, data));
    }

    /** Fold a later light packet into the column it updates, creating it if its chunk wasn't seen. */
    public void onLight(class_638 level, int chunkX, int chunkZ, class_6606 data) {
        long key = class_1923.method_8331(chunkX, chunkZ);
        // The new Column starts with no changed positions, so blocks changed earlier read as known
        // again.
        this.columns.put(key, apply(level, this.columns.get(key), data));
    }

    /**
     * Note a changed block so its light reads as unknown from now on. No-op above y=63, where nothing
     * is kept.
     */
    public void onBlockChanged(class_2338 pos) {
        if (pos.method_10264() > TOP_Y) return;
        Column column = this.columns.get(class_1923.method_8331(pos.method_10263() >> 4, pos.method_10260() >> 4));
        // Changes in chunks without a column are dropped, and a column built later does not know
        // about them.
        if (column == null) return;
        if (column.touched == null) column.touched = new LongOpenHashSet();
        column.touched.add(pos.method_10063());
    }

    /** The column for a chunk, built from the client world if the chunk is loaded but none is stored. */
    public Column column(class_638 level, int chunkX, int chunkZ) {
        long key = class_1923.method_8331(chunkX, chunkZ);
        Column column = this.columns.get(key);
        // A column is built and stored only for loaded chunks; otherwise this answers null.
        if (column == null && LevelUtil.isLoaded(level, chunkX, chunkZ)) {
            column = fromClient(level, chunkX, chunkZ);
            this.columns.put(key, column);
        }
        return column;
    }

    public void forgetUnloaded(class_638 level) {
        this.columns.keySet().removeIf(key -> !LevelUtil.isLoaded(
                level, class_1923.method_8325(key), class_1923.method_8332(key)));
    }

    public void clear() {
        this.columns.clear();
    }

    /**
     * Fold delivered light data over a column: a sent section replaces its bytes, a cleared one becomes
     * {@link #DARK}, and untouched sections keep their earlier value. Sections above y=63 are not kept.
     */
    private static Column apply(class_638 level, Column previous, class_6606 data) {
        class_3568 engine = level.method_22336();
        int minSection = engine.method_31929();
        int count = engine.method_31928();
        // Earlier sections are reused only if the section layout matches. The outer array is
        // cloned so the previous Column keeps its own array.
        byte[][] sections = previous != null && previous.minSection == minSection
                && previous.sections.length == count ? previous.sections.clone() : new byte[count][];
        BitSet sent = data.method_38608();
        BitSet cleared = data.method_38609();
        // Entries are consumed in order, one per set bit in sent. If they run short, the remaining
        // sent sections become unknown.
        Iterator<byte[]> updates = data.method_38610().iterator();
        for (int i = 0; i < count; i++) {
            boolean kept = minSection + i <= TOP_SECTION;
            if (sent.get(i)) {
                byte[] bytes = updates.hasNext() ? updates.next() : null;
                // A sent section above y=63, or of the wrong length, becomes unknown but still
                // uses up its entry.
                sections[i] = kept && bytes != null && bytes.length == 2048 ? bytes.clone() : null;
            } else if (cleared.get(i)) {
                // Sections that are neither sent nor cleared keep their earlier value, or null in
                // a fresh array.
                sections[i] = kept ? DARK : null;
            }
        }
        return new Column(minSection, sections);
    }

    /** A column read from the block light the client world already holds. */
    private static Column fromClient(class_638 level, int chunkX, int chunkZ) {
        class_3568 engine = level.method_22336();
        class_3562 listener = engine.method_15562(class_1944.field_9282);
        int minSection = engine.method_31929();
        byte[][] sections = new byte[engine.method_31928()][];
        // Stops at TOP_SECTION, leaving higher entries null.
        for (int i = 0; i < sections.length && minSection + i <= TOP_SECTION; i++) {
            class_2804 layer = listener.method_15544(class_4076.method_18676(chunkX, minSection + i, chunkZ));
            if (layer != null) sections[i] = layer.method_12146() ? DARK : layer.method_12137().clone();
        }
        return new Column(minSection, sections);
    }
}
