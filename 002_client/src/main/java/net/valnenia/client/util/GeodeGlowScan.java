package net.valnenia.client.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2818;
import net.minecraft.class_638;

/** Counts the amethyst glow cells of a chunk (the ANBS+ Scan). */
@Environment(EnvType.CLIENT)
public final class GeodeGlowScan {

    /**
     * Runs {@link AmethystLight#scanSources} over the chunk.
     *
     * @param sink also receives each cell and its light; may be null
     * @return how many glow cells the chunk holds
     */
    public int scan(class_638 level, class_2818 chunk, AmethystLight.Sink sink) {
        int[] cells = {0};
        AmethystLight.scanSources(level, chunk, (pos, light) -> {
            cells[0]++;
            if (sink != null) {
                sink.accept(pos, light);
            }
        });
        return cells[0];
    }
}
