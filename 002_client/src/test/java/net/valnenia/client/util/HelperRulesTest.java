/*
 * Pins the ranges and fallbacks of small helpers: the name filter, the scaled block box, tick
 * jitter and the inventory GUI delays.
 */
package net.valnenia.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.IntSummaryStatistics;
import java.util.List;
import java.util.function.IntSupplier;
import java.util.stream.IntStream;

import net.valnenia.client.service.TickJitter;
import net.valnenia.client.service.humanize.HumanInventoryTiming;
import net.minecraft.class_238;
import net.minecraft.class_2338;

import org.junit.jupiter.api.Test;

class HelperRulesTest {

  /** Lowest and highest of many draws. */
  private static List<Integer> range(IntSupplier draw) {
    // Enough draws that min and max should reach the true bounds of these narrow ranges.
    IntSummaryStatistics stats = IntStream.generate(draw).limit(3000).summaryStatistics();
    return List.of(stats.getMin(), stats.getMax());
  }

  @Test
  void nameFilterFallsBackToTheName() {
    // Names starting with x map to null, which apply replaces with the name itself.
    NameFilter.set(name -> name.startsWith("x") ? null : name.toUpperCase());
    try {
      assertEquals(List.of("AB", "xy"), List.of(NameFilter.apply("ab"), NameFilter.apply("xy")));
      assertNull(NameFilter.apply(null));
    } finally {
      // Reset in finally so other tests see no filter.
      NameFilter.set(null);
    }
    assertEquals("ab", NameFilter.apply("ab"));
  }

  @Test
  void blockBoxIsCenteredAndClamped() {
    class_238 big = BlockBoxHelper.scaledBlockBox(new class_2338(10, -5, 3), 5f);
    class_238 tiny = BlockBoxHelper.scaledBlockBox(new class_2338(0, 0, 0), 0f);
    // Scale 5 is clamped to a box 2 wide about the block center (10.5, -4.5, 3.5), giving 9.5 to
    // 11.5 in x.
    assertEquals(List.of(9.5, -5.5, 2.5, 11.5, -3.5, 4.5),
        List.of(big.field_1323, big.field_1322, big.field_1321, big.field_1320, big.field_1325, big.field_1324));
    // Scale 0 is raised to a width of 0.1.
    assertEquals(0.1, tiny.field_1320 - tiny.field_1323, 1e-6);
  }

  @Test
  void tickJitterSpreadsAFifthButKeepsAtLeastOneTick() {
    // A fifth of 10 is 2, so 8 to 12; 1 stays within 1 to 2, never 0.
    assertEquals(List.of(8, 12), range(() -> TickJitter.apply(10)));
    assertEquals(List.of(1, 2), range(() -> TickJitter.apply(1)));
    assertEquals(0, TickJitter.apply(0));
  }

  @Test
  void inventoryTimingAddsAPauseToTheJitteredDelay() {
    assertEquals(List.of(3, 7), range(HumanInventoryTiming::openGuiDelayTicks));
    assertEquals(List.of(1, 4), range(HumanInventoryTiming::closeGuiDelayTicks));
  }
}
