package net.valnenia.client.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1937;
import net.minecraft.class_2806;
import net.minecraft.class_638;

/** Small queries on the client world. */
@Environment(EnvType.CLIENT)
public final class LevelUtil {

    private LevelUtil() {
    }

    /** Whether the client world holds this chunk, fully loaded. */
    public static boolean isLoaded(class_638 level, int chunkX, int chunkZ) {
        return level != null
                && level.method_2935().method_2857(chunkX, chunkZ, class_2806.field_12803, false) != null;
    }

    public static boolean isOverworld(class_638 level) {
        return level != null && class_1937.field_25179.equals(level.method_27983());
    }
}
