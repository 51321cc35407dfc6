package net.valnenia.client.module.impl.render;

import static net.valnenia.client.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.valnenia.client.TestGame.World;
import net.valnenia.client.event.impl.Render3DEvent;
import net.valnenia.client.mixin.ClientWorldMixin;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_368;
import net.minecraft.worldgen.SeedGeneration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class ChunkScannerModuleTest {
  static final class_2680 STONE = class_2246.field_10340.method_9564(), GRANITE = class_2246.field_10474.method_9564();
  static final String WARNING = "[Chunk Scanner] This server hides ores with anti-xray, so patched shafts can't be seen";
  World world;

  @BeforeEach
  void setUp() throws Exception {
    world = join(8, 8, 50);
    set("advanced-scanner", "false");
    set("stack-height", "2");
    set("spread-radius", "0");
    set("notifications", "true");
    enable("chunk-scanner", true);
  }

  @AfterEach
  void tearDown() throws Exception {
    enable("chunk-scanner", false);
    set("advanced-scanner", "false");
    set("spread-radius", "1");
    module("chunk-scanner").settings().get("seed").parse("");
  }

  static void set(String setting, String value) throws Exception {
    command("valnenia chunk-scanner " + setting + " " + value);
  }

  static void ticks(int n) {
    for (int i = 0; i < n; i++) MC.tick();
  }

  /** Chunks (x,z) drawn by the module's next frame. */
  static Set<String> shown() {
    var drawn = MC.method_22940().method_23000().drawn();
    drawn.clear();
    MC.field_1773.method_19418().setPos(0, 0, 0);
    ((ChunkScannerModule) module("chunk-scanner")).onRender3D(new Render3DEvent(0f));
    var quads = drawn.getOrDefault(class_1921.method_49042(), List.of());
    Set<String> out = new TreeSet<>();
    for (int i = 0; i < quads.size(); i += 4) out.add(((int) quads.get(i).x >> 4) + "," + ((int) quads.get(i).z >> 4));
    return out;
  }

  /** A stack of `height` stone areas walled by granite at column (x, z) from y 4, stone below, cap above. */
  static class_2818 stack(class_2818 c, int x, int z, int height, class_2680 cap) {
    fill(c, x - 1, 4, z - 1, x + 1, 3 + height, z + 1, GRANITE);
    fill(c, x, 3, z, x, 3 + height, z, STONE).setBlockState(new class_2338(x, 4 + height, z), cap);
    return c;
  }

  static class_2818 stack(World w, int cx, int cz, int height) {
    return stack(chunk(w, cx, cz), cx * 16 + 5, cz * 16 + 5, height, STONE);
  }

  @Test
  void stackAsTallAsSensitivityFlagsItsChunk() throws Exception {
    set("stack-height", "3");
    deliver(world, stack(world, 0, 0, 3));
    deliver(world, stack(world, 2, 0, 2));
    deliver(world, stack(chunk(world, 4, 0), 69, 5, 3, GRANITE));
    deliver(world, stack(chunk(world, 6, 0), 101, 5, 3, class_2246.field_28888.method_9564()));
    ticks(5);
    assertEquals(Set.of("0,0", "6,0"), shown());
    set("stack-height", "2");
    ticks(5);
    assertEquals(Set.of("0,0", "2,0", "6,0"), shown());
  }

  @Test
  void spreadRadiusShowsHottestChunksPerPatch() throws Exception {
    set("spread-radius", "1");
    for (int x = -1; x <= 3; x++) {
      for (int z = -1; z <= 1; z++) deliver(world, x % 2 == 0 && z == 0 ? stack(world, x, z, 2) : chunk(world, x, z));
    }
    deliver(world, stack(world, 8, 0, 2));
    ticks(5);
    assertEquals(Set.of("1,-1", "1,0", "1,1", "8,0"), shown());
    set("spread-radius", "0");
    ticks(1);
    assertEquals(Set.of("0,0", "2,0", "8,0"), shown());
  }

  @Test
  void stackOnMissingChunkLeavesVerdictOpen() {
    deliver(world, stack(chunk(world, 0, 0), 0, 5, 2, STONE));
    ticks(5);
    assertEquals(Set.of(), shown());
    deliver(world, fill(chunk(world, -1, 0), -1, 4, 4, -1, 5, 6, GRANITE));
    ticks(5);
    assertEquals(Set.of("0,0"), shown());
    world.unloadChunk(-1, 0);
    class_2338 pos = new class_2338(8, 20, 8);
    hook(new ClientWorldMixin(), "valnenia$blockUpdate", pos, STONE, 3, new CallbackInfo("method_41928", false));
    world.method_41928(pos, STONE, 3);
    ticks(5);
    assertEquals(Set.of("0,0"), shown());
  }

  /** A chunk with an open blob block beside stone, or one enclosed by stone. */
  static class_2818 blobChunk(World w, int cx, int cz, boolean enclosed) {
    class_2818 c = fill(chunk(w, cx, cz), cx * 16 + 4, 4, cz * 16 + 4, cx * 16 + 6, enclosed ? 6 : 4, cz * 16 + 6, STONE);
    c.setBlockState(new class_2338(cx * 16 + 5, enclosed ? 5 : 4, cz * 16 + 5), GRANITE);
    return c;
  }

  @Test
  void antiXrayWarningAfter48BlobChunksWithoutEnclosedBlob() throws Exception {
    for (int i = 0; i < 47; i++) deliver(world, blobChunk(world, i % 8, i / 8, false));
    ticks(60);
    assertFalse(chat().contains(WARNING));
    deliver(world, blobChunk(world, 20, 20, false));
    ticks(5);
    assertEquals(1, chat().stream().filter(WARNING::equals).count());

    world = join(8, 8, 50);
    ticks(1);
    deliver(world, blobChunk(world, 30, 30, true));
    for (int i = 0; i < 48; i++) deliver(world, blobChunk(world, i % 8, i / 8, false));
    ticks(60);
    assertFalse(chat().contains(WARNING));
  }

  @Test
  void newFindToastsWithNotificationsOn() throws Exception {
    List<class_368> toasts = MC.method_1566().toasts();
    toasts.clear();
    set("notifications", "false");
    deliver(world, stack(world, 0, 0, 2));
    ticks(5);
    assertEquals(Set.of("0,0"), shown());
    assertTrue(toasts.isEmpty());
    set("notifications", "true");
    int sounds = MC.method_1483().played().size();
    deliver(world, stack(world, 2, 0, 2));
    ticks(5);
    assertEquals(List.of("Chunk Scanner"), toasts.stream().map(class_368::method_1987).toList());
    assertEquals(sounds + 1, MC.method_1483().played().size());
    toasts.clear();
    deliver(world, stack(world, 2, 0, 3));
    ticks(5);
    assertTrue(toasts.isEmpty());
  }

  /** A stone chunk holding the seed's blob blocks; patch turns the first 2 high seed blob column to stone. */
  static class_2818 seedChunk(World w, int cx, int cz, boolean patch) {
    class_2818 c = fill(chunk(w, cx, cz), cx * 16, 0, cz * 16, cx * 16 + 15, 32, cz * 16 + 15, STONE);
    for (int x = cx * 16; x < cx * 16 + 16; x++) {
      for (int z = cz * 16; z < cz * 16 + 16; z++) {
        for (int y = 0; y < 32; y++) {
          var blob = SeedGeneration.blobAt(12345, x, y, z);
          if (blob == null) continue;
          if (patch && SeedGeneration.blobAt(12345, x, y + 1, z) != null) {
            fill(c, x, y, z, x, y + 1, z, STONE);
            patch = false;
            y++;
          } else {
            c.setBlockState(new class_2338(x, y, z), blob.method_9564());
          }
        }
      }
    }
    return c;
  }

  @Test
  void advancedScannerFindsPatchedStackBySeed() throws Exception {
    for (int i = 0; i < 16; i++) deliver(world, seedChunk(world, i % 4, i / 4, i == 5));
    ticks(20);
    assertEquals(Set.of(), shown());
    set("advanced-scanner", "true");
    ticks(21);
    assertTrue(chat().contains("[Chunk Scanner] Advanced Scanner needs the world seed: set Seed"));
    set("seed", "12345");
    ticks(50);
    assertEquals(Set.of("1,1"), shown());
    String notice = "[Chunk Scanner] The seed does not match this world: most of its blob blocks are missing";
    assertFalse(chat().contains(notice));
    set("seed", "999");
    ticks(60);
    assertTrue(chat().contains(notice));
  }
}
