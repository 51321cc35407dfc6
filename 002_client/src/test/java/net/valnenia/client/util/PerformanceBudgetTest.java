package net.valnenia.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.valnenia.client.TestGame;

import org.junit.jupiter.api.Test;

class PerformanceBudgetTest {

  private static void assertGranted(long expected, long requested) {
    long before = System.nanoTime();
    assertEquals(expected, PerformanceBudget.acquire(requested) - before, 250_000.0);
  }

  @Test
  void aRequestGetsAThirdOfTheBudgetAtMostAndWhatRemains() throws Exception {
    TestGame.join(0, 0, 0);
    String saved = TestGame.module("performance").settings().get("scan-budget").asString();
    TestGame.enable("performance", true);
    try {
      TestGame.command("valnenia performance scan-budget 3");
      TestGame.MC.tick();
      assertGranted(1_000_000, 5_000_000);
      PerformanceBudget.record(System.nanoTime() - 2_600_000);
      assertGranted(400_000, 5_000_000);
      TestGame.enable("performance", false);
      assertGranted(5_000_000, 5_000_000);
    } finally {
      TestGame.enable("performance", false);
      TestGame.command("valnenia performance scan-budget " + saved);
    }
  }
}
