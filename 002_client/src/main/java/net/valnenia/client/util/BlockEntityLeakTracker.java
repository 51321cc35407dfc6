package net.valnenia.client.util;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2248;
import net.minecraft.class_2338;

/** Keeps positions hinted to hold a hidden block, with the block and what gave it away. */
@Environment(EnvType.CLIENT)
public final class BlockEntityLeakTracker {

    /** What revealed the position. */
    @Environment(EnvType.CLIENT)
    public enum Source {
        LIGHT
    }

    /** One hinted position. */
    @Environment(EnvType.CLIENT)
    public record Hint(class_2338 pos, class_2248 block, Source source) {
    }

    /** By packed position, oldest first; a repeated hint replaces the earlier one. */
    private static final Map<Long, Hint> HINTS = new LinkedHashMap<>();

    private BlockEntityLeakTracker() {
    }

    public static synchronized void hint(class_2338 pos, class_2248 block, Source source) {
        HINTS.put(pos.method_10063(), new Hint(pos, block, source));
    }

    /** A snapshot of the hints, oldest first. */
    public static synchronized List<Hint> hints() {
        return List.copyOf(HINTS.values());
    }
}
