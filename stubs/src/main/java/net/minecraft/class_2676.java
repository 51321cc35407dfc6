package net.minecraft;

/** Stand-in for the game's LightUpdateS2CPacket: a chunk column's light; not the game. */
public class class_2676 implements class_2596<class_634> {

    private final int chunkX;
    private final int chunkZ;
    private final class_6606 data;

    /** Host side: the packet for a column's light. */
    public class_2676(int chunkX, int chunkZ, class_6606 data) {
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
        this.data = data;
    }

    /** getChunkX. */
    public int method_11558() {
        return chunkX;
    }

    /** getChunkZ. */
    public int method_11554() {
        return chunkZ;
    }

    /** getData. */
    public class_6606 method_38600() {
        return data;
    }

    /** Host side: what the client does with it: the light is taken into the world's lighting provider. */
    public void applyTo(class_638 world) {
        world.method_22336().applyLight(chunkX, chunkZ, data);
    }
}
