package net.valnenia.client.easyplace.util;

import java.util.Locale;

import net.valnenia.client.easyplace.EasyPlace;
import net.valnenia.client.easyplace.placement.PlacementState;
import net.valnenia.client.easyplace.placement.PlacementTarget;
import net.valnenia.client.easyplace.sync.ServerAckManager;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Diagnostic logging for placement state, used for debugging issues
 * with interaction direction and state transitions.
 */
@Environment(EnvType.CLIENT)
public final class EasyPlaceDebug {

    private EasyPlaceDebug() {}

    /**
     * Logs one debug line containing the current state information:
     * direction, rotation, player rotation, state and ack status.
     *
     * @param event  short label of the debug event
     * @param state  current placement state
     * @param target the currently active interaction (may be {@code null})
     * @param rotation the calculated rotation (yaw, pitch) or {@code null}
     * @param ack    current ack result
     * @param retry  current retry count
     */
    public static void log(
            String event,
            PlacementState state,
            PlacementTarget target,
            float[] rotation,
            ServerAckManager.Result ack,
            int retry
    ) {
        class_310 mc = class_310.method_1551();
        class_746 p = mc.field_1724;
        // With no player the angles log as NaN instead of failing.
        float pyaw = p != null ? p.method_36454() : Float.NaN;
        float ppitch = p != null ? p.method_36455() : Float.NaN;

        String face = target == null ? "-" : String.valueOf(target.clickedFace());
        String placeSide = target == null ? "-" : String.valueOf(target.placeSide());
        // rotation needs at least two entries: index 0 is yaw, index 1 pitch, as calcRotation
        // returns them.
        String yaw = rotation == null ? "-" : String.format(Locale.ROOT, "%.2f", rotation[0]);
        String pitch = rotation == null ? "-" : String.format(Locale.ROOT, "%.2f", rotation[1]);
        // Locale.ROOT keeps a dot as decimal separator whatever the system locale, so log lines
        // stay comparable.
        String playerYaw = String.format(Locale.ROOT, "%.2f", pyaw);
        String playerPitch = String.format(Locale.ROOT, "%.2f", ppitch);

        // Ten placeholders, ten arguments after the format; keep both lists in the same order when
        // adding a field.
        EasyPlace.LOG.info(
                "EasyPlace Debug | event={} | Face={} | PlaceSide={} | Yaw={} | Pitch={} | PlayerYaw={} | PlayerPitch={} | State={} | ACK={} | Retry={}",
                event, face, placeSide, yaw, pitch, playerYaw, playerPitch, state, ack, retry
        );
    }
}
