package net.minecraft;

/** Stand-in for the game's ChunkDataS2CPacket: a chunk with its light; not the game. */
public class class_2672 implements class_2596<class_634> {

    private final class_2818 chunk;
    private final class_6606 light;

    /** Host side: the packet for a chunk and its column's light. */
    public class_2672(class_2818 chunk, class_6606 light) {
        this.chunk = chunk;
        this.light = light;
    }

    /** getChunkX. */
    public int method_11523() {
        return chunk.method_12004().field_9181;
    }

    /** getChunkZ. */
    public int method_11524() {
        return chunk.method_12004().field_9180;
    }

    /** getLightData. */
    public class_6606 method_38599() {
        return light;
    }

    /** Host side: what the client does with it: the chunk is loaded into the world and its light taken in. */
    public void applyTo(class_638 world) {
        world.method_22336().applyLight(method_11523(), method_11524(), light);
        world.loadChunk(chunk);
    }
}
