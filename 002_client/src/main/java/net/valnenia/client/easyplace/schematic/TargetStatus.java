package net.valnenia.client.easyplace.schematic;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** How the world's block compares with the schematic's. */
@Environment(EnvType.CLIENT)
public enum TargetStatus {
    /** Placed and fully matching. */
    CORRECT,
    /** Placed, but a property still needs adjusting. */
    ADJUST,
    /** Another block is in the way. */
    WRONG,
    /** Not placed yet. */
    MISSING
}
