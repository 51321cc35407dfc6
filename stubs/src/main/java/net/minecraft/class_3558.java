package net.minecraft;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

/** Stand-in for the game's ChunkLightProvider: one light type's levels, section by section; not the game. */
public class class_3558 implements class_3562 {

    private final Long2ObjectOpenHashMap<class_2804> sections = new Long2ObjectOpenHashMap<>();

    /** getLightLevel: 0 where no section is held. */
    @Override
    public int method_15543(class_2338 pos) {
        class_2804 levels = sections.get(class_4076.pack(pos.method_10263() >> 4, pos.method_10264() >> 4, pos.method_10260() >> 4));
        return levels == null ? 0 : levels.method_12139(pos.method_10263() & 15, pos.method_10264() & 15, pos.method_10260() & 15);
    }

    /** getLightSection. */
    @Override
    public class_2804 method_15544(class_4076 section) {
        return sections.get(section.asLong());
    }

    /** Host side: sets one position's level, making its section when missing. */
    public void set(class_2338 pos, int level) {
        sections.computeIfAbsent(class_4076.pack(pos.method_10263() >> 4, pos.method_10264() >> 4, pos.method_10260() >> 4),
                k -> new class_2804()).set(pos.method_10263() & 15, pos.method_10264() & 15, pos.method_10260() & 15, level);
    }

    /** Host side: puts in (or, with null, drops) a packed section's levels. */
    public void setSection(long section, class_2804 levels) {
        if (levels == null) {
            sections.remove(section);
        } else {
            sections.put(section, levels);
        }
    }

    /**
     * getRealisticOpacity: how much light loses going from the first state through its face on that side into the
     * second: more than any level (16) where the two touching faces close the square between them, else the opacity.
     */
    public static int method_20049(class_2680 from, class_2680 to, class_2350 side, int opacity) {
        return closes(from, side) || closes(to, side.method_10153()) ? 16 : opacity;
    }

    // A block whose shape, not its opacity, stops light: an opaque one that is not a full cube but fills the face.
    private static boolean closes(class_2680 state, class_2350 face) {
        class_1922 view = p -> class_2246.field_10124.method_9564();
        class_2338 pos = class_2338.field_10980;
        return state.method_26204().isOpaque() && !state.method_26234(view, pos)
                && class_2248.method_9501(state.method_26220(view, pos), face);
    }
}
