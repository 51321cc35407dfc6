package net.valnenia.client.easyplace.sync;

import net.valnenia.client.easyplace.schematic.SchematicBlockState;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2680;

/**
 * An in-flight placement awaiting server confirmation.
 *
 * <p>Recorded when the placement packet is sent, matched against an ack
 * sequence number.
 */
@Environment(EnvType.CLIENT)
public record PlacementConfirmation(
        class_2338 pos,
        SchematicBlockState expected,
        long sentTick,
        /** Tick after which the confirmation times out. */
        long deadlineTick,
        /** Number of previous retries for this position (0 = first attempt). */
        int retry,
        /** Ack sequence number the placement waits for. */
        int sequence,
        /**
         * Block state predicted at the moment the placement was sent.
         * Used for ack confirmation instead of the expected state.
         * May be null or {@code AIR} when no prediction was available.
         */
        class_2680 predicted
) {}
