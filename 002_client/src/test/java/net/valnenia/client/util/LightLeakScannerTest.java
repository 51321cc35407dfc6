/*
 * Checks that LightLeakScanner hints block-light anomalies in a quiet chunk, stays silent for a
 * chunk with too many hits, and rescans a chunk only after a light packet for it.
 */
package net.valnenia.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import net.valnenia.client.TestGame;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2672;
import net.minecraft.class_2676;
import net.minecraft.class_2804;
import net.minecraft.class_2818;
import net.minecraft.class_3568;
import net.minecraft.class_4076;
import net.minecraft.class_638;
import net.minecraft.class_6606;

import org.junit.jupiter.api.Test;

class LightLeakScannerTest {

  private static final class_1944 BLOCK = class_1944.field_9282;

  private static Set<class_2338> hinted(int chunkX) {
    // Hints are global, so they are filtered to one chunk column by x >> 4.
    return BlockEntityLeakTracker.hints().stream().map(BlockEntityLeakTracker.Hint::pos)
        .filter(p -> p.method_10263() >> 4 == chunkX).collect(Collectors.toSet());
  }

  private static void lightSection(class_3568 light, int chunkX, int level) {
    byte[] bytes = new byte[2048];
    // 2048 bytes hold the 4096 levels of one 16³ section; level × 17 puts the level in both
    // nibbles of a byte, 10 giving 170.
    Arrays.fill(bytes, (byte) (level * 17));
    // Section y -4 spans y -64 to -49, which holds the cells at y -60.
    light.setLightSection(BLOCK, class_4076.method_18676(chunkX, -4, 0), new class_2804(bytes));
  }

  private static void drain(LightLeakScanner scanner, class_638 world) {
    // Five ticks are taken as enough for the scanner to finish its queue.
    for (int i = 0; i < 5; i++) {
      scanner.tick(world);
    }
  }

  @Test
  void hintsLeaksOfQuietChunksAndRescansOnPackets() throws Exception {
    TestGame.enable("performance", false);
    class_638 world = TestGame.join(0, 0, 0);
    class_3568 light = world.method_22336();
    // Air lit at 10: a stone lit 5, a pocket at 7 and one under an unlit amethyst block.
    class_2818 quiet = TestGame.chunk(world, 100, 0);
    lightSection(light, 100, 10);
    // Chunk 100 covers x 1600 to 1615.
    class_2338 stone = new class_2338(1601, -60, 1);
    class_2338 pocket = new class_2338(1605, -60, 5);
    class_2338 geode = new class_2338(1609, -60, 9);
    quiet.setBlockState(stone, class_2246.field_10340.method_9564());
    quiet.setBlockState(geode.method_10084(), class_2246.field_27159.method_9564());
    light.setLightLevel(BLOCK, stone, 5);
    light.setLightLevel(BLOCK, pocket, 7);
    light.setLightLevel(BLOCK, geode, 7);
    light.setLightLevel(BLOCK, geode.method_10084(), 0);
    world.loadChunk(quiet);
    // 768 stones lit 5: too many hits.
    class_2818 noisy = TestGame.fill(TestGame.chunk(world, 101, 0), 1616, -60, 0, 1631, -58, 15,
        class_2246.field_10340.method_9564());
    lightSection(light, 101, 5);
    class_2672 packet = new class_2672(noisy, new class_6606(light, 101, 0));
    packet.applyTo(world);

    LightLeakScanner scanner = new LightLeakScanner();
    scanner.onPacketApplied(packet);
    scanner.queueLoaded(world, stone, 0);
    drain(scanner, world);
    // The geode cell is left out: light under an unlit amethyst block is expected not to count.
    assertEquals(Set.of(stone, pocket), hinted(100));
    assertEquals(Set.of(), hinted(101));

    class_2338 late = new class_2338(1603, -60, 3);
    quiet.setBlockState(late, class_2246.field_10340.method_9564());
    light.setLightLevel(BLOCK, late, 6);
    drain(scanner, world);
    // A block lit after the scan is not picked up by later ticks alone.
    assertFalse(hinted(100).contains(late));
    // A light update for chunk 100 queues it again, and the late stone is found.
    scanner.onPacketApplied(new class_2676(100, 0, new class_6606(light, 100, 0)));
    drain(scanner, world);
    assertTrue(hinted(100).contains(late));
  }
}
