package net.valnenia.client.easyplace.util;

import net.valnenia.client.easyplace.schematic.TargetStatus;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2742;
import net.minecraft.class_2756;

/**
 * Block-state predicates for schematic placement.
 *
 * <p>The rules live in {@link StateRules}; this class keeps the short names
 * callers use and the item lookup.
 */
@Environment(EnvType.CLIENT)
public final class BlockStateUtil {

    private BlockStateUtil() {}

    /** Whether {@code actual} is placed as {@code expected}, or is its missing-half double slab. */
    public static boolean statesMatch(class_2680 expected, class_2680 actual) {
        // The slab case lets a single slab count as confirmed when the expected state is the
        // double slab of the same block.
        return StateRules.placed(actual, expected) || StateRules.slabHalf(actual, expected);
    }

    /** Checks {@link StateRules#done} first, then {@link StateRules#placed}. */
    public static TargetStatus classify(class_2680 expected, class_2680 actual) {
        // Order matters: done() implies placed(), so testing placed() first would report finished
        // blocks as ADJUST.
        if (StateRules.done(actual, expected)) return TargetStatus.CORRECT;
        if (StateRules.placed(actual, expected)) return TargetStatus.ADJUST;
        // Air, replaceable blocks and half-finished double slabs still count as missing.
        if (!actual.method_26215() && !actual.method_45474() && !StateRules.slabHalf(actual, expected)) {
            return TargetStatus.WRONG;
        }
        return TargetStatus.MISSING;
    }

    /** Returns {@code null} when the block has no item form. */
    public static class_1792 requiredItem(class_2680 expected) {
        // plant() maps a block to the one that places it, so such blocks report that block's item.
        class_1792 item = StateRules.plant(expected.method_26204()).method_8389();
        // A result equal to class_1802.field_8162 is treated as having no item.
        return item == class_1802.field_8162 ? null : item;
    }

    /**
     * The upper half of double blocks and the head part of beds are derived
     * automatically when the other part is placed — they aren't independent placements.
     */
    public static boolean isPrimaryPlacementState(class_2680 state) {
        // One value of field_12533 marks the dependent half and is never a primary placement.
        if (state.method_28498(class_2741.field_12533)
                && state.method_11654(class_2741.field_12533) == class_2756.field_12609) {
            return false;
        }
        // States without field_12483 pass; states with it pass unless the value is field_12560.
        return !state.method_28498(class_2741.field_12483)
                || state.method_11654(class_2741.field_12483) != class_2742.field_12560;
    }

    /**
     * Whether the state is a full cube at {@code pos} and has an item form.
     */
    public static boolean isSimpleFullBlock(class_2680 state, class_1937 level, class_2338 pos) {
        // Both conditions must hold; a full cube with no item form is not simple.
        return state.method_26234(level, pos)
                && state.method_26204().method_8389() != class_1802.field_8162;
    }
}
