package net.minecraft;

/** Stand-in for the game's Heightmap, read from the chunk's blocks when asked; not the game. */
public class class_2902 {

    private final class_2818 chunk;
    private final class_2903 type;

    public class_2902(class_2818 chunk, class_2903 type) {
        this.chunk = chunk;
        this.type = type;
    }

    /** get: the y just above the top block of the column (local x, z) that the type counts; bottom Y if none. */
    public int method_12603(int x, int z) {
        class_2338.class_2339 pos = new class_2338.class_2339();
        int startX = chunk.method_12004().method_8326();
        int startZ = chunk.method_12004().method_8328();
        for (int y = chunk.method_31600(); y >= chunk.method_31607(); y--) {
            pos.method_10103(startX + x, y, startZ + z);
            if (type.counts(chunk.method_8320(pos), chunk, pos)) {
                return y + 1;
            }
        }
        return chunk.method_31607();
    }

    /** Heightmap.Type. */
    public enum class_2903 {
        /** MOTION_BLOCKING: blocks with a collision shape, and fluids. */
        field_13197;

        boolean counts(class_2680 state, class_1922 view, class_2338 pos) {
            return !state.method_26220(view, pos).method_1110() || state.method_26227().method_15761() > 0;
        }
    }
}
