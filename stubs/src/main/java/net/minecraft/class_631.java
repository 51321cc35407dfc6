package net.minecraft;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

/** Stand-in for the game's ClientChunkManager: the chunks the client holds and their light; not the game. */
public class class_631 {

    private final class_638 world;
    private final Long2ObjectOpenHashMap<class_2818> chunks = new Long2ObjectOpenHashMap<>();
    private final class_3568 light;

    public class_631(class_638 world) {
        this.world = world;
        this.light = new class_3568(world);
    }

    /** getChunk: the loaded chunk, else an empty one (all void air) when create is set, else null. */
    public class_2818 method_2857(int x, int z, class_2806 status, boolean create) {
        class_2818 chunk = chunks.get(class_1923.method_8331(x, z));
        return chunk != null || !create ? chunk : new Empty(world, new class_1923(x, z));
    }

    /** getWorldChunk. */
    public class_2818 method_12126(int x, int z, boolean create) {
        return method_2857(x, z, class_2806.field_12803, create);
    }

    /** getWorldChunk: null when not loaded. */
    public class_2818 method_21730(int x, int z) {
        return method_2857(x, z, class_2806.field_12803, false);
    }

    /** isChunkLoaded. */
    public boolean method_12123(int x, int z) {
        return chunks.containsKey(class_1923.method_8331(x, z));
    }

    /** getLightingProvider. */
    public class_3568 method_12130() {
        return light;
    }

    /** Host side: the chunk is loaded (replacing one at its position) and its column's lighting turned on. */
    public void load(class_2818 chunk) {
        class_1923 pos = chunk.method_12004();
        chunks.put(class_1923.method_8331(pos.field_9181, pos.field_9180), chunk);
        light.setColumnEnabled(pos.field_9181, pos.field_9180, true);
    }

    /** Host side: the chunk is unloaded and its light dropped. */
    public void unload(int x, int z) {
        chunks.remove(class_1923.method_8331(x, z));
        light.removeColumn(x, z);
    }

    /** The game's EmptyChunk: stands where no chunk is loaded. */
    private static final class Empty extends class_2818 {

        Empty(class_1937 world, class_1923 pos) {
            super(world, pos);
        }

        @Override
        public class_2680 method_8320(class_2338 pos) {
            return class_2246.field_10243.method_9564();
        }
    }
}
