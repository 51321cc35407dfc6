package net.valnenia.client.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_238;

@Environment(EnvType.CLIENT)
public final class BlockBoxHelper {

    private BlockBoxHelper() {}

    /** A cube of the given size, clamped to 0.1..2, centered on the block. */
    public static class_238 scaledBlockBox(class_2338 pos, float size) {
        float clamped = Math.max(MIN_SIZE, Math.min(MAX_SIZE, size));
        double half = clamped / 2.0;
        double centerX = pos.method_10263() + HALF_BLOCK;
        double centerY = pos.method_10264() + HALF_BLOCK;
        double centerZ = pos.method_10260() + HALF_BLOCK;
        return new class_238(
            centerX - half,
            centerY - half,
            centerZ - half,
            centerX + half,
            centerY + half,
            centerZ + half
        );
    }

    private static final double HALF_BLOCK = 0.5;
    private static final float MIN_SIZE = 0.1f;
    private static final float MAX_SIZE = 2.0f;
}
