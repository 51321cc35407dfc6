/*
 * Checks how PerformanceBudget.acquire caps a request by the scan budget and by time already
 * recorded, and that with the performance module off the full request is granted.
 */
package net.valnenia.client.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.valnenia.client.TestGame;

import org.junit.jupiter.api.Test;

class PerformanceBudgetTest {

  /** The granted slice lies between the deadline less the call's end and less its start. */
  private static void assertGranted(long expected, long requested) {
    long before = System.nanoTime();
    long deadline = PerformanceBudget.acquire(requested);
    long after = System.nanoTime();
    // Allows 0.1 ms of slack below expected for time spent inside acquire.
    assertTrue(deadline - after <= expected && expected - 100_000 <= deadline - before,
        "granted about " + (deadline - before) + " ns, expected " + expected);
  }

  @Test
  void aRequestGetsAThirdOfTheBudgetAtMostAndWhatRemains() throws Exception {
    TestGame.join(0, 0, 0);
    String saved = TestGame.module("performance").settings().get("scan-budget").asString();
    TestGame.enable("performance", true);
    try {
      TestGame.command("valnenia performance scan-budget 3");
      TestGame.MC.tick();
      // A budget of 3 is expected to grant 1 ms, a third, from a 5 ms request.
      assertGranted(1_000_000, 5_000_000);
      // Recording 2.6 ms as spent leaves 3 - 2.6 = 0.4 ms.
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
