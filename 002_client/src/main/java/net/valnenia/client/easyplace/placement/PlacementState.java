package net.valnenia.client.easyplace.placement;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** The phase of one placement, as the debug line reports it. */
@Environment(EnvType.CLIENT)
public enum PlacementState {
    /** Nothing to place. */
    IDLE,
    /** Turning towards the face to click. */
    ROTATING,
    /** Sending the placement. */
    PLACING,
    /** Sent; waiting for the server's ack. */
    WAITING_ACK
}
