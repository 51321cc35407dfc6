package net.valnenia.client.easyplace.sync;

import net.valnenia.client.easyplace.mixin.AccessorClientLevel;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Reports when the server has acknowledged the player's block interactions.
 *
 * <p>Vanilla exposes a per-level prediction sequence. Placing at sequence
 * {@code s} and then seeing an ack {@code >= s} means the server processed
 * at least that interaction.
 */
@Environment(EnvType.CLIENT)
public final class BlockAcks {

    /** The level the acks were recorded for, to reset on level change. */
    private static class_638 level;
    /**
     * Starts below any real sequence, so answered() stays false for every sequence of 0 or more
     * until an ack is recorded.
     */
    private static int lastAcked = -1;

    private BlockAcks() {}

    /**
     * Records a sequence acknowledged by the server. Resets the recorded
     * value when the current level differs from the one it was recorded for.
     */
    public static void acked(int sequence) {
        class_638 now = class_310.method_1551().field_1687;
        // Reset before taking the max; otherwise a high sequence from the previous level would
        // mark new placements on this level as already answered.
        if (now != level) {
            level = now;
            lastAcked = -1;
        }
        // Keeping the maximum means a late, lower ack never moves the value back.
        lastAcked = Math.max(lastAcked, sequence);
    }

    /** Current prediction sequence of {@code level}. */
    public static int lastSent(class_638 level) {
        return ((AccessorClientLevel) level).easyplace$predictions().method_41942();
    }

    /** Whether the given {@code sequence} has been acknowledged. */
    public static boolean answered(class_638 now, int sequence) {
        // Acks recorded for another level never count, even when the number is high enough.
        return now == level && lastAcked >= sequence;
    }
}
