package net.valnenia.client.easyplace.util;

import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2312;
import net.minecraft.class_2315;
import net.minecraft.class_2323;
import net.minecraft.class_2349;
import net.minecraft.class_2350;
import net.minecraft.class_2363;
import net.minecraft.class_2426;
import net.minecraft.class_2429;
import net.minecraft.class_2482;
import net.minecraft.class_2510;
import net.minecraft.class_2533;
import net.minecraft.class_2541;
import net.minecraft.class_2665;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2769;
import net.minecraft.class_2771;
import net.minecraft.class_3708;
import net.minecraft.class_5778;
import net.minecraft.class_8886;

/**
 * Interprets block states for placement and fitness questions.
 *
 * <p>Two kinds of state properties exist:
 * <ul>
 *   <li><strong>Placement properties</strong> are set by placing the
 *       block — they derive from the player's position, crosshair and
 *       neighboring blocks.</li>
 *   <li><strong>Clickable properties</strong> toggle on a placed block
 *       through plain right-clicks.</li>
 * </ul>
 *
 * <p>Face properties (the per-side booleans of side-attaching blocks) are
 * compared like placement properties in {@link #placed}; in
 * {@link #wouldFit} a side may be missing but not extra.
 */
@Environment(EnvType.CLIENT)
public final class StateRules {

    private StateRules() {}

    // ── Block identity ──────────────────────────────────────────────────

    /**
     * Blocks mapped to the block that places them, so both count as the same block.
     */
    private static final Map<class_2248, class_2248> TIPS = Map.of(
            class_2246.field_10463, class_2246.field_9993,
            class_2246.field_23079, class_2246.field_23078,
            class_2246.field_22124, class_2246.field_22123,
            class_2246.field_28676, class_2246.field_28675
    );

    /**
     * Blocks not listed map to themselves; callers apply this to both sides before comparing
     * identity.
     */
    public static class_2248 plant(class_2248 block) {
        return TIPS.getOrDefault(block, block);
    }

    // ── Fitness ─────────────────────────────────────────────────────────

    /** Placed-position properties — derived from the player's position. */
    private static final Set<class_2769<?>> PLACED = Set.of(
            class_2741.field_12525, class_2741.field_12481,
            class_2741.field_12545, class_2741.field_28062,
            class_2741.field_12496,                               // axis is derived from the click face
            class_2741.field_12529,
            class_2741.field_12518, class_2741.field_12533,
            class_2741.field_12485, class_2741.field_12532,
            class_2741.field_12555, class_2741.field_23333,
            class_2741.field_12520, class_2741.field_12506,
            class_2741.field_12483, class_2741.field_17104, class_2741.field_16561
    );

    /**
     * Whether {@code wouldBe} is the right block with the intended placement
     * and face properties. Other properties, and properties {@code wouldBe}
     * lacks, are ignored.
     */
    public static boolean placed(class_2680 wouldBe, class_2680 desired) {
        // Identity is compared after plant() on both states, so a listed block and the block that
        // places it match.
        if (plant(wouldBe.method_26204()) != plant(desired.method_26204())) return false;
        for (class_2769<?> prop : desired.method_28501()) {
            // Properties the actual state lacks are skipped, never treated as a mismatch.
            if (!wouldBe.method_28498(prop)) continue;
            // Only placement and face properties are compared here; clickable properties are left
            // to done().
            if ((PLACED.contains(prop) || faceProperty(desired, prop))
                    && !wouldBe.method_11654(prop).equals(desired.method_11654(prop))) return false;
        }
        return true;
    }

    /**
     * Whether the placement is complete, including the plain-right-click
     * properties.
     */
    public static boolean done(class_2680 wouldBe, class_2680 desired) {
        // A block that fails placed() can never be done, whatever its clickable properties.
        if (!placed(wouldBe, desired)) return false;
        for (class_2769<?> prop : desired.method_28501()) {
            // Only clickable properties present on both states are compared.
            if (!clickable(desired, prop) || !wouldBe.method_28498(prop)) continue;
            if (!wouldBe.method_11654(prop).equals(desired.method_11654(prop))) return false;
        }
        return true;
    }

    /** A placed block whose remaining interactable properties still differ — needs clicks. */
    public static boolean needsClicks(class_2680 wouldBe, class_2680 desired) {
        // True exactly when placement is right but at least one clickable property still differs.
        return placed(wouldBe, desired) && !done(wouldBe, desired);
    }

    /**
     * Items still needed at this position: a double slab takes two half
     * slabs, or one if a half is already there; everything else takes one.
     */
    public static int itemsNeeded(class_2680 wouldBe, class_2680 desired) {
        // Returns 1 only when slabHalf holds; every other state at a double-slab position counts
        // 2.
        if (desired.method_26204() instanceof class_2482
                && desired.method_11654(class_2741.field_12485) == class_2771.field_12682) {
            return slabHalf(wouldBe, desired) ? 1 : 2;
        }
        return 1;
    }

    /**
     * Whether {@code wouldBe} doesn't conflict with {@code desired}: placement
     * properties must match, face sides may be missing but not extra.
     */
    public static boolean wouldFit(class_2680 wouldBe, class_2680 desired, boolean skipChest) {
        if (plant(wouldBe.method_26204()) != plant(desired.method_26204())) return false;
        for (class_2769<?> prop : desired.method_28501()) {
            if (!wouldBe.method_28498(prop)) continue;
            // With skipChest set, field_12506 is never compared.
            if (skipChest && prop == class_2741.field_12506) continue;
            // A double slab accepts either half.
            if (prop == class_2741.field_12485
                    && desired.method_11654(class_2741.field_12485) == class_2771.field_12682) continue;
            // A side set on wouldBe but not on desired fails; a side missing from wouldBe is
            // allowed, e.g. desired true and actual false passes.
            if (faceProperty(desired, prop)) {
                // The cast holds because faceProperty() only accepts class_2746 properties.
                if ((Boolean) wouldBe.method_11654(prop) && !(Boolean) desired.method_11654(prop)) return false;
            } else if (PLACED.contains(prop)
                    && !wouldBe.method_11654(prop).equals(desired.method_11654(prop))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether {@code desired} is a double slab and {@code wouldBe} is a
     * single slab of the same block — the second half is still missing.
     */
    public static boolean slabHalf(class_2680 wouldBe, class_2680 desired) {
        // The block type test comes first, so field_12485 is read only from class_2482 states;
        // wouldBe is the same block, so it has the property too.
        return desired.method_26204() instanceof class_2482
                && wouldBe.method_26204() == desired.method_26204()
                && desired.method_11654(class_2741.field_12485) == class_2771.field_12682
                && wouldBe.method_11654(class_2741.field_12485) != class_2771.field_12682;
    }

    // ── Vanilla interaction behavior ────────────────────────────────────

    /** Clickable properties, toggled by right-clicking the placed block. */
    private static final Set<class_2769<?>> CLICKED = Set.of(
            class_2741.field_12494, class_2741.field_12534,
            class_2741.field_12524, class_2741.field_12537, class_2741.field_12501
    );

    public static boolean clickable(class_2680 desired, class_2769<?> prop) {
        // Properties outside CLICKED are never clickable, for any block.
        if (!CLICKED.contains(prop)) return false;
        // This property only counts for doors, trapdoors and fence gates,
        // except the two excluded blocks.
        if (prop == class_2741.field_12537) {
            // field_12537 is clickable only on class_2323, class_2533 and class_2349 blocks, and
            // never on the two listed here.
            class_2248 b = desired.method_26204();
            if (b == class_2246.field_9973 || b == class_2246.field_10453) return false;
            return desired.method_26204() instanceof class_2323
                    || desired.method_26204() instanceof class_2533
                    || desired.method_26204() instanceof class_2349;
        }
        return true;
    }

    /** The direction the player must look in to place {@code desired}, or {@code null}. */
    public static class_2350 lookFor(class_2680 desired) {
        class_2248 block = desired.method_26204();
        // Checked in this order; the first matching block type decides the direction.
        if (block instanceof class_8886) {
            // Looks against the facing of the orientation.
            return desired.method_11654(class_2741.field_23333).method_26426().method_10153();
        }
        if (block instanceof class_2426) {
            // Looks the same way as the block's facing.
            return desired.method_11654(class_2741.field_12525);
        }
        if (block instanceof class_2665 || block instanceof class_2315
                || block instanceof class_3708) {
            // "facing" points back at the player, so look the opposite way.
            return desired.method_11654(class_2741.field_12525).method_10153();
        }
        return null;
    }

    /**
     * The horizontal direction to look in for blocks whose horizontal facing
     * follows the player's yaw, or {@code null}.
     */
    public static class_2350 flatLookFor(class_2680 desired) {
        // Guard first: states without field_12481 return null before the property is read.
        if (!desired.method_28498(class_2741.field_12481)) return null;
        class_2248 block = desired.method_26204();
        class_2350 dir = desired.method_11654(class_2741.field_12481);
        if (block instanceof class_2281 || block instanceof class_2363 || block instanceof class_2312) {
            return dir.method_10153();
        }
        if (block instanceof class_2510 || block instanceof class_2323 || block instanceof class_2349) {
            return dir;
        }
        return null;
    }

    /** Per-side boolean properties of side-attaching blocks. */
    private static boolean faceProperty(class_2680 state, class_2769<?> prop) {
        class_2248 block = state.method_26204();
        // Needs both a side-attaching block type and a boolean property among the values of
        // class_2429.field_11329.
        return (block instanceof class_5778 || block instanceof class_2541)
                && prop instanceof class_2746 && class_2429.field_11329.containsValue(prop);
    }
}
