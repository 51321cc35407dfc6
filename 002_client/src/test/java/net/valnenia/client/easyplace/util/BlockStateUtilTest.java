/*
 * Exercises the state helpers of BlockStateUtil and StateRules on throwaway blocks built here (a
 * door, a chest and a slab) and on stock blocks. classify sorts a wanted state against the present
 * one into CORRECT, ADJUST, WRONG or MISSING, while statesMatch, wouldFit, needsClicks and done
 * decide whether one state can still become the other. The later tests cover required items, which
 * half of a two-part block is placed first, full-block checks and the direction to look while
 * placing. Only isSimpleFullBlock needs a joined world.
 */
package net.valnenia.client.easyplace.util;

import static net.minecraft.class_2350.*;
import static net.valnenia.client.easyplace.schematic.TargetStatus.*;
import static net.valnenia.client.easyplace.util.BlockStateUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.*;
import net.valnenia.client.TestGame;
import org.junit.jupiter.api.Test;

class BlockStateUtilTest {
  static final class_2248 DOOR = new class_2323("t:door"), CHEST = new class_2281("t:chest");
  static final class_2248 SLAB = new class_2482("t:slab").setItem(new class_1792());
  static final class_2746 OPEN = class_2741.field_12537;
  static final class_2680 STONE = class_2246.field_10340.method_9564();

  static class_2680 door(class_2350 facing, boolean open) {
    return DOOR.method_9564().method_11657(class_2741.field_12481, facing).method_11657(OPEN, open);
  }

  static class_2680 slab(class_2771 type) {
    return SLAB.method_9564().method_11657(class_2741.field_12485, type);
  }

  /**
   * Default state of b with the single property p set to v, used to build states that differ in
   * one property.
   */
  static <T extends Comparable<T>> class_2680 with(class_2248 b, class_2769<T> p, T v) {
    return b.method_9564().method_11657(p, v);
  }

  @Test
  void classifiesCorrectAdjustWrongAndMissing() {
    // The same facing with the other open flag gives ADJUST, and statesMatch still holds. A
    // different facing or a different block gives WRONG. Air and the block at field_10597 both
    // give MISSING.
    class_2680 want = door(field_11043, true);
    assertEquals(CORRECT, classify(want, want));
    assertEquals(ADJUST, classify(want, door(field_11043, false)));
    assertEquals(WRONG, classify(want, door(field_11034, true)));
    assertEquals(WRONG, classify(want, STONE));
    assertEquals(MISSING, classify(want, class_2246.field_10124.method_9564()));
    assertEquals(MISSING, classify(want, class_2246.field_10597.method_9564()));
    assertTrue(statesMatch(want, door(field_11043, false)));
    assertFalse(statesMatch(want, door(field_11034, true)));
    // Two different stock blocks still classify as CORRECT, so classify does not require the exact
    // same block.
    assertEquals(CORRECT, classify(class_2246.field_10463.method_9564(), class_2246.field_9993.method_9564()));
  }

  @Test
  void doubleSlabTakesEitherHalfThenTheOther() {
    // A bottom slab matches a wanted double slab but classifies as MISSING, because a half is
    // still to be placed. itemsNeeded counts 1 from bottom to double, 2 from air to double and 1
    // from air to bottom.
    class_2680 dbl = slab(class_2771.field_12682), bottom = slab(class_2771.BOTTOM), air = class_2246.field_10124.method_9564();
    assertTrue(statesMatch(dbl, bottom));
    assertFalse(statesMatch(bottom, slab(class_2771.TOP)));
    assertEquals(MISSING, classify(dbl, bottom));
    assertEquals(WRONG, classify(bottom, slab(class_2771.TOP)));
    assertEquals(CORRECT, classify(dbl, dbl));
    assertEquals(1, StateRules.itemsNeeded(bottom, dbl));
    assertEquals(2, StateRules.itemsNeeded(air, dbl));
    assertEquals(1, StateRules.itemsNeeded(air, bottom));
    // A top slab can still become the double slab, but it can never become the bottom one.
    assertTrue(StateRules.wouldFit(slab(class_2771.TOP), dbl, false));
    assertFalse(StateRules.wouldFit(slab(class_2771.TOP), bottom, false));
  }

  @Test
  void onlyClickablePropertiesWaitForClicks() {
    // Only some properties wait for a click. The door's OPEN does, iron's and the barrel's do not,
    // the gate's field_12494 does, and the door's facing does not. needsClicks holds only when the
    // facing already matches. Iron with OPEN set counts as done from its default state.
    class_2248 iron = class_2246.field_9973, gate = new class_2312("t:repeater", class_2741.field_12494);
    assertTrue(StateRules.clickable(DOOR.method_9564(), OPEN));
    assertFalse(StateRules.clickable(iron.method_9564(), OPEN));
    assertFalse(StateRules.clickable(new class_3708("t:barrel").method_9564(), OPEN));
    assertTrue(StateRules.clickable(gate.method_9564(), class_2741.field_12494));
    assertFalse(StateRules.clickable(DOOR.method_9564(), class_2741.field_12481));
    assertTrue(StateRules.needsClicks(door(field_11043, false), door(field_11043, true)));
    assertFalse(StateRules.needsClicks(door(field_11034, false), door(field_11043, true)));
    assertTrue(StateRules.done(iron.method_9564(), with(iron, OPEN, true)));
  }

  @Test
  void sidesMayBeMissingButNotExtraAndChestTypeMayBeSkipped() {
    // Side flags may still be missing but may not be extra: a bare state can grow into the north
    // one, never the reverse. placed rejects the bare state for a wanted north state. The chest's
    // LEFT type may be skipped only when the last argument is true.
    class_2680 bare = class_2246.field_10597.method_9564(), north = with(class_2246.field_10597, class_2741.field_12489, true);
    assertTrue(StateRules.wouldFit(bare, north, false));
    assertFalse(StateRules.wouldFit(north, bare, false));
    assertFalse(StateRules.placed(bare, north));
    class_2680 left = with(CHEST, class_2741.field_12506, class_2741.ChestType.LEFT);
    assertTrue(StateRules.wouldFit(left, CHEST.method_9564(), true));
    assertFalse(StateRules.wouldFit(left, CHEST.method_9564(), false));
  }

  @Test
  void itemsPrimaryStatesAndFullBlocks() {
    // setItem changes a shared stock block, so the finally clears it again for the later tests.
    // Looking up field_10463 yields the item set on field_9993.
    class_1792 kelp = new class_1792();
    class_2246.field_9993.setItem(kelp);
    try {
      assertSame(kelp, requiredItem(class_2246.field_10463.method_9564()));
    } finally {
      class_2246.field_9993.setItem(null);
    }
    assertSame(class_1802.field_20401, requiredItem(class_2246.field_10508.method_9564()));
    class_2680 itemless = new class_2248("t:itemless").method_9564();
    assertNull(requiredItem(itemless));
    // For a door, the field_12609 value of field_12533 is not the primary state, but the default
    // is. For the bed, FOOT is primary and field_12560 is not.
    assertFalse(isPrimaryPlacementState(with(DOOR, class_2741.field_12533, class_2756.field_12609)));
    assertTrue(isPrimaryPlacementState(DOOR.method_9564()));
    class_2248 bed = new class_2248("t:bed", class_2741.field_12483);
    assertFalse(isPrimaryPlacementState(with(bed, class_2741.field_12483, class_2742.field_12560)));
    assertTrue(isPrimaryPlacementState(with(bed, class_2741.field_12483, class_2742.FOOT)));
    class_638 w = TestGame.join(0, 0, 0);
    class_2338 p = new class_2338(0, 64, 0);
    // The double slab counts as a simple full block. The bottom slab and the itemless block do
    // not.
    assertTrue(isSimpleFullBlock(slab(class_2771.field_12682), w, p));
    assertFalse(isSimpleFullBlock(slab(class_2771.BOTTOM), w, p));
    assertFalse(isSimpleFullBlock(itemless, w, p));
  }

  @Test
  void lookDirectionsFollowTheFacing() {
    // An observer looks the way it faces and a piston the opposite way (up-facing field_11036
    // gives field_11033). With no facing, the crafter's default gives field_11035 and stone gives
    // null. For flat looks, the chest turns the facing around, the stairs keep it, and field_10302
    // and stone give null.
    assertEquals(field_11035, StateRules.lookFor(new class_8886("t:crafter").method_9564()));
    assertEquals(field_11034, StateRules.lookFor(with(new class_2426("t:observer"), class_2741.field_12525, field_11034)));
    assertEquals(field_11033, StateRules.lookFor(with(new class_2665("t:piston"), class_2741.field_12525, field_11036)));
    assertNull(StateRules.lookFor(STONE));
    assertEquals(field_11035, StateRules.flatLookFor(with(CHEST, class_2741.field_12481, field_11043)));
    assertEquals(field_11043, StateRules.flatLookFor(with(new class_2510("t:stairs"), class_2741.field_12481, field_11043)));
    assertNull(StateRules.flatLookFor(class_2246.field_10302.method_9564()));
    assertNull(StateRules.flatLookFor(STONE));
  }
}
