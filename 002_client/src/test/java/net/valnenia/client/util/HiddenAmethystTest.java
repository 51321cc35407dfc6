/*
 * Checks how HiddenAmethyst.read grades two air cells cut into an amethyst lining, using block
 * light fed through ServerBlockLight from chunk and light data.
 */
package net.valnenia.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.valnenia.client.TestGame;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2818;
import net.minecraft.class_3568;
import net.minecraft.class_6606;

import org.junit.jupiter.api.Test;

class HiddenAmethystTest {
  @Test
  void serverLightGradesLitAndDarkClustersBesideTheLining() {
    TestGame.World w = TestGame.join(8, 8, 50);
    class_2338 a = new class_2338(1, -40, 1);
    class_2338 b = new class_2338(2, -40, 1);
    // Amethyst fills x 0 to 3, y -41 to -39, z 0 to 2; a and b are then carved out to air.
    class_2818 c = TestGame.fill(TestGame.chunk(w, 0, 0), 0, -41, 0, 3, -39, 2, class_2246.field_27159.method_9564());
    c.setBlockState(a, class_2246.field_10124.method_9564());
    c.setBlockState(b, class_2246.field_10124.method_9564());
    w.loadChunk(c);
    class_3568 provider = w.method_22336();
    ServerBlockLight light = new ServerBlockLight();
    // Cluster light 5 in a, fading to 4 in b: one lit cluster.
    provider.setLightLevel(class_1944.field_9282, a, 5);
    provider.setLightLevel(class_1944.field_9282, b, 4);
    light.onChunk(w, 0, 0, new class_6606(provider, 0, 0));
    assertEquals(new HiddenAmethyst.Reading(0, 1, 0, 1), HiddenAmethyst.read(w, c, light, null));
    // After a block change at a, the test expects no reading until fresh light data comes in.
    light.onBlockChanged(a);
    assertEquals(HiddenAmethyst.Reading.NONE, HiddenAmethyst.read(w, c, light, null));
    // A dark cell ringed by light 4: a hidden cluster, voted dark.
    provider.setLightLevel(class_1944.field_9282, a, 0);
    // Fresh levels arrive through onLight this time, and a reading returns.
    light.onLight(w, 0, 0, new class_6606(provider, 0, 0));
    assertEquals(new HiddenAmethyst.Reading(0, 1, 1, 0), HiddenAmethyst.read(w, c, light, null));
  }
}
