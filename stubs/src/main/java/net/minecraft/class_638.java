package net.minecraft;

/**
 * Stand-in for the game's ClientWorld; not the game. The host builds it with its dimension key and build height,
 * then loads chunks into it and puts light into its lighting provider.
 */
public class class_638 extends class_1937 {

    /** pendingUpdateManager. */
    protected final class_7202 field_37951 = new class_7202();

    private final class_631 chunkManager;

    /** Host side: an empty world of the key, the build height starting at bottomY (both multiples of 16). */
    public class_638(class_5321<class_1937> registryKey, int bottomY, int height) {
        super(registryKey, bottomY, height);
        chunkManager = new class_631(this);
    }

    /** getChunkManager. */
    public class_631 method_2935() {
        return chunkManager;
    }

    /** getWorldChunk. */
    @Override
    public class_2818 method_8497(int chunkX, int chunkZ) {
        return chunkManager.method_12126(chunkX, chunkZ, true);
    }

    /** isChunkLoaded. */
    @Override
    public boolean method_8393(int chunkX, int chunkZ) {
        return chunkManager.method_12123(chunkX, chunkZ);
    }

    /** getLightingProvider. */
    @Override
    public class_3568 method_22336() {
        return chunkManager.method_12130();
    }

    /** handleBlockUpdate: a block state the server sent (the flags only steer redrawing). */
    public void method_41928(class_2338 pos, class_2680 state, int flags) {
        setBlockState(pos, state);
    }

    /** Host side: loads a chunk (its column's lighting on). */
    public void loadChunk(class_2818 chunk) {
        chunkManager.load(chunk);
    }

    /** Host side: unloads a chunk and drops its light. */
    public void unloadChunk(int chunkX, int chunkZ) {
        chunkManager.unload(chunkX, chunkZ);
    }
}
