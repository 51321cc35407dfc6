package net.valnenia.client.module.impl.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.valnenia.client.TestGame;
import net.valnenia.client.ValneniaClient;
import net.valnenia.client.event.impl.Render3DEvent;
import net.valnenia.client.mixin.ClientPlayNetworkHandlerMixin;
import net.minecraft.class_1923;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2676;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2818;
import net.minecraft.class_6606;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class SusChunkFinderModuleTest {
  private static final class_2680 AIR = class_2246.field_10124.method_9564();
  private static final class_2680 STONE = class_2246.field_10340.method_9564();
  private static final class_2680 LINING = class_2246.field_27159.method_9564();
  private static final class_2680 BUDDING = class_2246.field_27160.method_9564();
  private static final class_2680 CLUSTER = class_2246.field_27161.method_9564();
  private static final class_2680 BUD = class_2246.field_27164.method_9564();
  private final SusChunkFinderModule sus = (SusChunkFinderModule) TestGame.module("sus-chunk-finder");

  @BeforeEach
  @AfterEach
  void reset() throws Exception {
    TestGame.enable("sus-chunk-finder", false);
    for (String s : List.of("method Classic", "spread-radius 5", "packet-sensitivity 6", "growth-cocoa true",
        "detect-mined-clusters false")) {
      TestGame.command("valnenia sus-chunk-finder " + s);
    }
  }

  private static TestGame.World start() throws Exception {
    TestGame.World w = TestGame.join(8, 8, 50);
    TestGame.enable("sus-chunk-finder", true);
    return w;
  }

  private static void tick(int n) {
    for (int i = 0; i < n; i++) {
      TestGame.MC.tick();
    }
  }

  private Set<Long> flagged() {
    return Set.copyOf(sus.flaggedChunks());
  }

  /** Sends the light the world now holds for chunk (0, 0) as a light packet. */
  private static void sendLight(TestGame.World w) {
    class_2676 packet = new class_2676(0, 0, new class_6606(w.method_22336(), 0, 0));
    packet.applyTo(w);
    TestGame.hook(new ClientPlayNetworkHandlerMixin(), "valnenia$lightApplied", packet,
        new CallbackInfo("method_11143", false));
  }

  @Test
  void classicFlagsTheHeatPeakAtSensitivityOnceThreeNeighboursAreScanned() throws Exception {
    TestGame.World w = start();
    TestGame.command("valnenia sus-chunk-finder spread-radius 2");
    // Three clusters in (0,0) and three in (4,0): only (2,0) gets both.
    for (int x = 0; x <= 4; x++) {
      class_2818 c = TestGame.fill(TestGame.chunk(w, x, 0), x * 16, 0, 0, x * 16, 0, 0, STONE);
      TestGame.deliver(w, x % 4 == 0 ? TestGame.fill(c, x * 16, 1, 0, x * 16 + 2, 1, 0, CLUSTER) : c);
    }
    tick(30);
    assertEquals(Set.of(), flagged());
    TestGame.deliver(w, TestGame.fill(TestGame.chunk(w, 1, 1), 16, 0, 16, 16, 0, 16, STONE));
    tick(30);
    assertEquals(Set.of(class_1923.method_8331(2, 0)), flagged());
    TestGame.command("valnenia sus-chunk-finder packet-sensitivity 3");
    tick(10);
    assertEquals(Set.of(class_1923.method_8331(2, 0)), flagged());
    TestGame.command("valnenia sus-chunk-finder packet-sensitivity 7");
    tick(10);
    assertEquals(Set.of(), flagged());
  }

  @Test
  void ungrownSignVetoesItsKindAndASwitchedOffKindIsNotCounted() throws Exception {
    TestGame.World w = start();
    for (int i = 0; i < 4; i++) {
      class_2818 c = TestGame.chunk(w, i & 1, i >> 1);
      if (i == 0) {
        TestGame.fill(c, 0, 1, 0, 5, 1, 0, CLUSTER);
        TestGame.fill(c, 0, 1, 2, 5, 1, 2, class_2246.field_10302.method_9564().method_11657(class_2741.field_12556, 2));
      } else if (i == 3) {
        c.setBlockState(new class_2338(16, 0, 16), BUDDING);
        c.setBlockState(new class_2338(16, 1, 16), BUD);
      }
      TestGame.deliver(w, c);
    }
    tick(30);
    assertTrue(sus.flaggedChunks().contains(class_1923.method_8331(0, 0)));
    TestGame.command("valnenia sus-chunk-finder growth-cocoa false");
    tick(30);
    assertEquals(Set.of(), flagged());
  }

  @Test
  void hiddenClusterLightFromALightPacketCountsAsAmethyst() throws Exception {
    TestGame.World w = start();
    class_2338 pocket = new class_2338(1, -40, 1);
    for (int i = 0; i < 4; i++) {
      class_2818 c = TestGame.chunk(w, i & 1, i >> 1);
      if (i == 0) {
        TestGame.fill(c, 0, -41, 0, 2, -39, 2, LINING).setBlockState(pocket, AIR);
      }
      TestGame.deliver(w, c);
    }
    tick(30);
    assertEquals(Set.of(), flagged());
    w.method_22336().setLightLevel(class_1944.field_9282, pocket, 5);
    sendLight(w);
    tick(30);
    assertTrue(sus.flaggedChunks().contains(class_1923.method_8331(0, 0)));
  }

  @Test
  void anbsScanMakesOnePointOfAmethystHeatPerTwelveGlowCells() throws Exception {
    TestGame.World w = start();
    TestGame.command("valnenia sus-chunk-finder method ANBS+ Scan");
    for (int i = 0; i < 11; i++) {
      w.method_22336().setLightLevel(class_1944.field_9282, new class_2338(i % 4 * 2, -40, i / 4 * 2), 5);
    }
    for (int x = -2; x <= 2; x++) {
      for (int z = -2; z <= 2; z++) {
        class_2818 c = TestGame.chunk(w, x, z);
        TestGame.deliver(w, x == 0 && z == 0 ? TestGame.fill(c, 0, -41, 0, 15, -41, 15, LINING) : c);
      }
    }
    tick(30);
    assertEquals(Set.of(), flagged());
    w.method_22336().setLightLevel(class_1944.field_9282, new class_2338(6, -40, 4), 5);
    sendLight(w);
    tick(30);
    assertTrue(sus.flaggedChunks().contains(class_1923.method_8331(0, 0)));
  }

  /** Vertices drawn in the mined colour's fill: four per mined chunk. */
  private static long mined() {
    var buffers = TestGame.MC.method_22940().method_23000();
    buffers.drawn().clear();
    ValneniaClient.EVENTS.post(new Render3DEvent(0f));
    return buffers.drawn().values().stream().flatMap(List::stream).filter(v -> v.color == 0x60A64DFF).count();
  }

  @Test
  void exposedSettledGeodeIsMarkedMinedUnlessGrowthOrLightBrighterThanATorchTouchesIt() throws Exception {
    TestGame.World w = start();
    TestGame.deliver(w, TestGame.fill(TestGame.chunk(w, 0, 0), 2, -40, 8, 11, -40, 8, BUDDING));
    TestGame.command("valnenia sus-chunk-finder detect-mined-clusters true");
    tick(20);
    assertEquals(0, mined());
    tick(80);
    assertEquals(4, mined());
    class_2338 above = new class_2338(5, -39, 8);
    w.method_41928(above, BUD, 3);
    tick(20);
    assertEquals(0, mined());
    w.method_41928(above, AIR, 3);
    w.method_22336().setLightLevel(class_1944.field_9282, above, 14);
    tick(20);
    assertEquals(4, mined());
    w.method_22336().setLightLevel(class_1944.field_9282, above, 15);
    tick(20);
    assertEquals(0, mined());
  }
}
