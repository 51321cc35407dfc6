/*
 * Drives the anti-ghost-block module through the interaction-manager mixin's handlers, as a block
 * break would. holdBreak starts a hold on a position, and attackBlock and keepBreaking report it
 * as held by cancelling with false. Each test joins a world whose chunk (0,0) has stone at y
 * 64–65, switches the module on through the command, and switches it off afterwards. The tests
 * release holds by block update, ack, new world, overflow past 256, or timeout.
 */
package net.valnenia.client.module.impl.misc;

import static net.valnenia.client.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.valnenia.client.mixin.ClientPlayerInteractionManagerMixin;
import net.valnenia.client.mixin.ClientWorldMixin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

class AntiGhostBlockModuleTest {
  World world;

  @BeforeEach
  void setUp() throws Exception {
    world = join(8, 8, 0);
    deliver(world, fill(chunk(world, 0, 0), 0, 64, 0, 15, 65, 15, class_2246.field_10340.method_9564()));
    enable("anti-ghost-block", true);
  }

  @AfterEach
  void off() throws Exception {
    enable("anti-ghost-block", false);
  }

  /**
   * A call counts as held only if the handler cancelled it and returned false. holdBreak takes
   * only the position and callback, the other two handlers also a face.
   */
  static boolean call(String handler, class_2338 pos) {
    CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>(handler, true);
    Object[] args = handler.equals("valnenia$holdBreak") ? new Object[] {pos, cir}
        : new Object[] {pos, class_2350.field_11036, cir};
    hook(new ClientPlayerInteractionManagerMixin(), handler, args);
    return cir.isCancelled() && !cir.getReturnValue();
  }

  /**
   * Both break handlers must give the same answer for a position.
   */
  static boolean held(class_2338 pos) {
    boolean attack = call("valnenia$attackBlock", pos);
    assertEquals(attack, call("valnenia$keepBreaking", pos));
    return attack;
  }

  @Test
  void breakHeldUntilServerAnswers() {
    class_2338 pos = new class_2338(1, 64, 1);
    assertTrue(call("valnenia$holdBreak", pos));
    assertTrue(held(pos));
    assertFalse(held(pos.method_10084()));
    // y 70 is above the filled layers, so that block is air and gets no hold.
    assertFalse(call("valnenia$holdBreak", new class_2338(1, 70, 1)), "air is not held");
    // A server block update to air at the held position ends its hold.
    hook(new ClientWorldMixin(), "valnenia$blockUpdate", pos, class_2246.field_10124.method_9564(), 3,
        new CallbackInfo("method_41928", false));
    assertFalse(held(pos));
    call("valnenia$holdBreak", pos);
    join(8, 8, 0);
    assertFalse(held(pos), "a new world drops the holds");
  }

  @Test
  void ackReleasesHoldsUpToItsSequence() {
    class_2338[] pos = new class_2338[3];
    for (int i = 0; i < 3; i++) {
      world.easyplace$predictions().increment();
      call("valnenia$holdBreak", pos[i] = new class_2338(i, 64, 0));
    }
    // After three increments the ack sequence is one below the counter. It must release the first
    // two holds and keep the third.
    int second = world.easyplace$predictions().method_41942() - 1;
    hook(new ClientWorldMixin(), "valnenia$acknowledged", second, new CallbackInfo("method_41927", false));
    assertFalse(held(pos[0]));
    assertFalse(held(pos[1]));
    assertTrue(held(pos[2]));
  }

  @Test
  void oldestGivesWayPast256() {
    for (int i = 0; i < 257; i++) {
      // x = i & 15 and z = i >> 4 & 15 cover the 16×16 grid at y 64 for i 0..255, and i = 256
      // lands at (0, 65, 0). This 257th hold pushes out the oldest, (0, 64, 0).
      call("valnenia$holdBreak", new class_2338(i & 15, 64 + (i >> 8), i >> 4 & 15));
    }
    assertFalse(held(new class_2338(0, 64, 0)));
    assertTrue(held(new class_2338(1, 64, 0)));
    assertTrue(held(new class_2338(0, 65, 0)));
  }

  @Test
  void idleWithoutServerOrSwitchedOff() throws Exception {
    class_2338 pos = new class_2338(1, 64, 1);
    // A singleplayer connection and no connection at all both start no hold. A switched-off module
    // starts none either.
    MC.connect(MC.method_1562(), true);
    assertFalse(call("valnenia$holdBreak", pos), "singleplayer");
    MC.connect(null, false);
    assertFalse(call("valnenia$holdBreak", pos), "no connection");
    world = join(8, 8, 0);
    enable("anti-ghost-block", false);
    assertFalse(call("valnenia$holdBreak", pos), "off");
  }

  // Two seconds must pass: the floor is 2 s whatever the ping.
  @Test
  void holdExpiresAfterTimeout() throws Exception {
    class_2338 pos = new class_2338(1, 64, 1);
    call("valnenia$holdBreak", pos);
    Thread.sleep(1000);
    assertTrue(held(pos), "2 s floor at ping 0");
    // By now about 2.05 s have passed. A 1000 ms ping stretches the timeout, so the hold survives.
    // Lowering the ping and ticking expires it, and restoring the ping afterwards does not bring
    // it back.
    Thread.sleep(1050);
    var entry = MC.method_1562().method_2871(MC.field_1724.method_5667());
    entry.setLatency(1000);
    assertTrue(held(pos), "a 1000 ms ping waits 3.5 s");
    entry.setLatency(100);
    MC.tick();
    entry.setLatency(1000);
    assertFalse(held(pos), "expired at the tick");
  }
}
