/*
 * Builds a small world of chunks for the better-sus-chunk module, ticks the client until the
 * flagged set fills or empties, and checks which chunk keys end up flagged and drawn. Settings go
 * through the chat command, so each world starts from an off module with sim distance 4, custom
 * evidence off and hole distance 2. The after-each hook switches the module off and resets
 * hole-filter and min-flag, since settings persist across tests.
 */
package net.valnenia.client.module.impl.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.valnenia.client.TestGame;
import net.valnenia.client.ValneniaClient;
import net.valnenia.client.event.impl.Render3DEvent;
import net.valnenia.client.mixin.ClientPlayNetworkHandlerMixin;
import net.minecraft.class_1921;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2678;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2818;
import net.minecraft.class_4597;
import net.minecraft.class_638;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class BetterSusChunkModuleTest {

  private static final String ID = "better-sus-chunk";

  /**
   * Packs chunk coordinates into the same long key the flagged set holds.
   */
  private static long key(int x, int z) {
    return class_1923.method_8331(x, z);
  }

  private static void set(String setting, Object value) throws Exception {
    TestGame.command("valnenia " + ID + " " + setting + " " + value);
  }

  /**
   * Growing warts in (5,5) clear x,z 1..9 (sim 4); grown warts in (-5,5) clear nothing; (3,3) lies in the
   * cleared square, (0,0) has cleared chunks on two sides only, (0,5), (0,6) and (0,8) on three; (0,8) holds a
   * closed-bottom shaft.
   */
  private static BetterSusChunkModule world() throws Exception {
    return world(false);
  }

  /** With {@code rejoin}, the module is on before the join packet, and the chunks arrive before the next tick. */
  private static BetterSusChunkModule world(boolean rejoin) throws Exception {
    // The module stays off while the world is built and goes on after the last chunk. With rejoin
    // it is on before any chunk arrives.
    TestGame.enable(ID, false);
    set("sim-distance", 4);
    set("custom-evidence", false);
    set("hole-distance", 2);
    class_638 w = TestGame.join(8, 8, 50);
    if (rejoin) {
      TestGame.enable(ID, true);
      // Fires the join handler as if the join packet arrived after the module was switched on.
      TestGame.hook(new ClientPlayNetworkHandlerMixin(), "valnenia$joinApplied", new class_2678(),
          new CallbackInfo("method_11120", false));
    }
    class_2680 wart = class_2246.field_9974.method_9564();
    // Chunk (-5,5) gets warts with field_12497 at 3, and chunk (5,5) gets default-state warts over
    // the same box x 0..7, z 0..4 at y 64.
    TestGame.deliver(w, TestGame.fill(TestGame.chunk(w, -5, 5), 0, 64, 0, 7, 64, 4,
        wart.method_11657(class_2741.field_12497, 3)));
    for (int[] c : new int[][] {{3, 3}, {0, 0}, {0, 5}, {0, 6}}) {
      TestGame.deliver(w, TestGame.chunk(w, c[0], c[1]));
    }
    // A 3×3 stone column from y 60 to 70 with an air core at x 1, z 1 from y 61 up, so y 60 closes
    // the shaft's bottom.
    class_2818 shaft = TestGame.fill(TestGame.chunk(w, 0, 8), 0, 60, 0, 2, 70, 2, class_2246.field_10340.method_9564());
    TestGame.deliver(w, TestGame.fill(shaft, 1, 61, 1, 1, 70, 1, class_2246.field_10124.method_9564()));
    // the one clearing chunk, scanned last (highest x): the first flags come after every scan
    TestGame.deliver(w, TestGame.fill(TestGame.chunk(w, 5, 5), 0, 64, 0, 7, 64, 4, wart));
    TestGame.enable(ID, true);
    return (BetterSusChunkModule) TestGame.module(ID);
  }

  /** Ticks until the flagged set is (non-)empty, at most about ten seconds. */
  private static LongSet await(BetterSusChunkModule m, boolean flagged) throws Exception {
    // Stops as soon as the set's emptiness no longer equals flagged, or after 5000 ticks with a 2
    // ms sleep each.
    for (int i = 0; i < 5000 && m.flaggedChunks().isEmpty() == flagged; i++) {
      TestGame.MC.tick();
      Thread.sleep(2);
    }
    return m.flaggedChunks();
  }

  @AfterEach
  void off() throws Exception {
    TestGame.enable(ID, false);
    set("hole-filter", false);
    set("min-flag", 40);
  }

  @Test
  void flagsEnclosedSupportedChunksOutsideClearedSquaresAndDrawsThem() throws Exception {
    set("min-flag", 40);
    LongSet flagged = await(world(), true);
    assertEquals(Set.of(key(-5, 5), key(0, 5), key(0, 6), key(0, 8)), flagged);

    // Puts the camera at (0, 63, 0) and clears the buffers before posting one render event. The
    // fill layer then holds one quad per drawn chunk, four vertices each.
    TestGame.MC.field_1773.method_19418().setPos(0, 63, 0);
    class_4597.class_4598 buffers = TestGame.MC.method_22940().method_23000();
    buffers.drawn().clear();
    ValneniaClient.EVENTS.post(new Render3DEvent(0f));
    List<class_4597.Vertex> fill = buffers.drawn().get(class_1921.method_49042());
    Set<Long> drawn = new HashSet<>();
    for (int i = 0; i < fill.size(); i += 4) {
      // The first vertex of each quad, shifted right by 4, gives its chunk. Every quad must have
      // the same colour, and the drawn set must equal the flagged one.
      drawn.add(key((int) fill.get(i).x >> 4, (int) fill.get(i).z >> 4));
      assertEquals(0x64FF0000, fill.get(i).color);
    }
    assertEquals(flagged, drawn);
  }

  @Test
  void chunksAppliedAfterAJoinAreScannedThoughTheFirstTickResets() throws Exception {
    set("min-flag", 40);
    assertEquals(Set.of(key(-5, 5), key(0, 5), key(0, 6), key(0, 8)), await(world(true), true));
  }

  @Test
  void supportBelowSensitivityFlagsNothing() throws Exception {
    set("min-flag", 40);
    BetterSusChunkModule m = world();
    await(m, true);
    set("min-flag", 41);
    assertTrue(await(m, false).isEmpty());
  }

  @Test
  void holeFilterDropsChunksWithinHoleDistanceOfAShaft() throws Exception {
    set("min-flag", 40);
    set("hole-filter", true);
    // With hole distance 2, the filter drops (0,8), which holds the shaft, and (0,6), two chunks
    // away. (0,5) is three away and stays.
    assertEquals(Set.of(key(-5, 5), key(0, 5)), await(world(), true));
  }
}
