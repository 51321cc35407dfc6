package net.valnenia.client.easyplace.sync;

import net.valnenia.client.easyplace.schematic.SchematicTarget;
import net.valnenia.client.easyplace.util.BlockStateUtil;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2680;
import net.minecraft.class_638;

/**
 * Manages the asynchronous server confirmation for an individual block placement.
 *
 * <p>After the placement packet has been sent, this manager listens for an ack
 * via {@link BlockAcks} and checks whether the server has processed the
 * placement correctly. If no ack arrives within the timeout, the call is
 * considered a failure.
 *
 * <p>State machine:
 * <pre>
 *   IDLE --(begin())--&gt; WAITING --(ack matches)--&gt; CONFIRMED
 *                          │
 *                          ├--(ack mismatches)--&gt;  REFUSED
 *                          │
 *                          └--(timeout)--&gt;         TIMEOUT
 * </pre>
 * After CONFIRMED, REFUSED, or TIMEOUT the caller should call {@link #clear()}
 * before the next placement.
 */
@Environment(EnvType.CLIENT)
public final class ServerAckManager {

    @Environment(EnvType.CLIENT)
    public enum Result {
        /** No placement in flight — waiting for a new action. */
        IDLE,
        /** Placement sent, waiting for the ack or timeout. */
        WAITING,
        /** The server confirmed the placement. */
        CONFIRMED,
        /** The server rejected the placement (block has the wrong state). */
        REFUSED,
        /** No ack arrived within the timeout window. */
        TIMEOUT
    }

    /**
     * Holds at most one placement; begin() replaces any earlier one whether or not its result was
     * read.
     */
    private PlacementConfirmation pending;

    /**
     * Starts tracking a placement call.
     *
     * @param target       the target cell that was just placed
     * @param tick         current client tick
     * @param timeoutTicks number of ticks to wait for the ack
     * @param retry        retry count for {@code target.pos()} (0 = first attempt)
     * @param sequence     ack sequence number to wait for
     * @param predicted    block state predicted from the client when the placement was sent;
     *                     compared with the world once the ack arrived
     */
    public void begin(SchematicTarget target, long tick, int timeoutTicks, int retry, int sequence, class_2680 predicted) {
        // Deadline is tick plus timeoutTicks, e.g. tick 100 with timeout 20 gives 120, and poll()
        // reports TIMEOUT from tick 120 on.
        this.pending = new PlacementConfirmation(
                target.pos(),
                target.expected(),
                tick,
                tick + timeoutTicks,
                retry,
                sequence,
                predicted
        );
    }

    /**
     * Checks the ack whether the placement has been confirmed or has timed out.
     *
     * @return the current {@link Result} of the tracked placement
     */
    public Result poll(class_638 level, long tick) {
        // IDLE only when nothing was begun or clear() ran since.
        if (pending == null) {
            return Result.IDLE;
        }

        // The ack is checked before the deadline, so an ack seen on the deadline tick still gives
        // CONFIRMED or REFUSED instead of TIMEOUT.
        if (BlockAcks.answered(level, pending.sequence())) {
            // Prefer the prediction made at send time; fall back to the schematic's expected state
            // when predicted is null or fails the method_26215 test.
            class_2680 wanted = pending.predicted() != null && !pending.predicted().method_26215()
                    ? pending.predicted()
                    : pending.expected().state();
            // Nothing is cached: every poll re-reads the world, so the result can change between
            // calls until clear().
            return BlockStateUtil.statesMatch(wanted, level.method_8320(pending.pos()))
                    ? Result.CONFIRMED
                    : Result.REFUSED;
        }

        if (tick >= pending.deadlineTick()) {
            return Result.TIMEOUT;
        }

        return Result.WAITING;
    }

    /** Returns the current pending placement, or {@code null} if idle. */
    public PlacementConfirmation getPending() {
        return pending;
    }

    /** Clears the pending placement — call after reading the result. */
    public void clear() {
        this.pending = null;
    }

}
