/*
 * Checks that LightSnapshot gathers lit underground cells chunk by chunk, nearest chunk first,
 * across several collect calls.
 */
package net.valnenia.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Map;

import net.valnenia.client.TestGame;
import net.minecraft.class_1923;
import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_3568;
import net.minecraft.class_638;

import org.junit.jupiter.api.Test;

class LightSnapshotTest {

  @Test
  void collectsUndergroundBlockLightNearestChunkFirst() {
    class_638 world = TestGame.join(0, 0, 0);
    world.loadChunk(TestGame.chunk(world, 0, 0));
    world.loadChunk(TestGame.chunk(world, 2, 2));
    class_3568 light = world.method_22336();
    class_2338 lit = new class_2338(1, -10, 1);
    class_2338 far = new class_2338(33, -10, 33);
    class_2338 skyLit = new class_2338(2, -10, 2);
    light.setLightLevel(class_1944.field_9282, lit, 12);
    light.setLightLevel(class_1944.field_9282, far, 12);
    light.setLightLevel(class_1944.field_9282, skyLit, 12);
    light.setLightLevel(class_1944.field_9284, skyLit, 12);
    light.setLightLevel(class_1944.field_9282, new class_2338(3, -10, 3), 4);
    light.setLightLevel(class_1944.field_9282, new class_2338(4, 5, 4), 12);

    // Left out of the hits: skyLit, which also has sky light, the cell lit only 4, and the cell at
    // y 5.
    LightSnapshot snapshot = new LightSnapshot(new class_1923(0, 0), 2, 5);
    // One call takes at most 16 chunks: the corner (2, 2) is among the last.
    assertFalse(snapshot.collect(world));
    assertEquals(Map.of(lit, 12), snapshot.hits());
    // Collect returns true once it has read every chunk; far, in chunk (2, 2), appears only then.
    while (!snapshot.collect(world)) {
    }
    assertEquals(Map.of(lit, 12, far, 12), snapshot.hits());
  }
}
