/*
 * Checks the Ballistics Flight solver in small test worlds: each test launches a body with a start
 * point and a per-tick velocity, sets options, solves, and reads back outcome, impact, face, ticks
 * and positions.
 */
package net.valnenia.client.util;

import static net.valnenia.client.util.Ballistics.Body.*;
import static net.valnenia.client.util.Ballistics.Outcome.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.*;
import net.valnenia.client.TestGame;
import net.valnenia.client.util.Ballistics.Flight;
import org.junit.jupiter.api.Test;

class BallisticsTest {
  static class_638 world(class_2680 fill, int y0, int y1) {
    class_638 w = TestGame.join(8, 8, 0);
    // Fills x and z 0 to 15, from y0 to y1, in chunk (0, 0), so a fill up to 63 has its top face
    // at y 64.
    w.loadChunk(TestGame.fill(TestGame.chunk(w, 0, 0), 0, y0, 0, 15, y1, 15, fill));
    return w;
  }

  static class_1297 entity(class_638 w, double x) {
    class_1297 e = new class_1297();
    e.setPosition(x, 63.5, 0);
    e.setHittable(true);
    w.addEntity(e);
    return e;
  }

  @Test
  void arrowFallsOntoTheTopOfABlock() {
    // Starting at y 70, the arrow must drop under gravity onto that top face.
    Flight f = new Flight().launch(ARROW, new class_243(2, 70, 8), new class_243(0.5, 0, 0)).solve(world(class_2246.field_10340.method_9564(), 60, 63));
    assertEquals(BLOCK, f.outcome());
    assertEquals(class_2350.field_11036, f.face());
    assertEquals(64.0, f.impact().field_1351, 1e-9);
    // The path is expected to hold the launch point plus one point per tick.
    assertEquals(f.size() - 1, f.ticks());
    assertTrue(f.heading().field_1351 < 0);
  }

  @Test
  void strikeSkipsTheShootersVehicleUntilThePathLeavesIt() {
    class_638 w = TestGame.join(0, 0, 0);
    class_1297 shooter = entity(w, 0), boat = entity(w, 2), target = entity(w, 6);
    shooter.startRiding(boat);
    Flight f = new Flight().launch(ROCKET, new class_243(0, 64, 0), new class_243(1, 0, 0)).ignoring(shooter, null).solve(w);
    assertSame(target, f.struck());
    assertEquals(ENTITY, f.outcome());
    // The shooter at x 0 and its boat at x 2 are skipped, so the rocket, moving 1 per tick, meets
    // the target at x 6 on tick 6.
    assertEquals(5.3, f.impact().field_1352, 1e-9);
    assertEquals(6, f.ticks());
    // leftShooter(true) treats the path as already clear of the shooter, so the boat is struck
    // first.
    f.launch(ROCKET, new class_243(0, 64, 0), new class_243(1, 0, 0)).ignoring(shooter, null).leftShooter(true).solve(w);
    assertSame(boat, f.struck());
    assertEquals(1.5, f.impact().field_1352, 1e-9);
  }

  @Test
  void onlyARocketBurstsAtTheEndOfItsLifetime() {
    class_638 w = TestGame.join(0, 0, 0);
    Flight f = new Flight().launch(ROCKET, new class_243(0, 64, 0), new class_243(0, 0.5, 0)).lifetime(20).solve(w);
    assertEquals(BURST, f.outcome());
    assertEquals(20, f.ticks());
    assertEquals(10.0, f.length(), 1e-9);
    assertEquals(OPEN, f.launch(ARROW, new class_243(0, 64, 0), new class_243(0, 0.5, 0)).lifetime(20).solve(w).outcome());
  }

  @Test
  void waterSlowsABodyOnceItIsIn() {
    class_638 w = world(class_2246.field_10382.method_9564(), 60, 70);
    Flight f = new Flight().launch(ARROW, new class_243(1, 64, 8), new class_243(1, 0, 0)).gravity(0).lifetime(3);
    // Started wet, the very first step is already cut from 1 to 0.6.
    f.wet(true).solve(w);
    assertEquals(0.6, f.x(2) - f.x(1), 1e-9);
    f.launch(ARROW, new class_243(1, 64, 8), new class_243(1, 0, 0)).gravity(0).lifetime(3).solve(w);
    // Started dry, the first step only loses air drag (0.99), and water slows the next one to 0.99
    // × 0.6.
    assertEquals(0.99, f.x(2) - f.x(1), 1e-9);
    assertEquals(0.99 * 0.6, f.x(3) - f.x(2), 1e-9);
  }
}
