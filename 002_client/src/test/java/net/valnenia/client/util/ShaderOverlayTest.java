/*
 * Checks that ShaderOverlay, while a shader pack is reported in use, replays captured draws in two
 * passes and then puts the render state back. Each draw made by draw() adds one line to seen when
 * it is replayed: the fog in effect, the depth texture's clear count, and whether the projection
 * and model-view match those passed to render. The expected list therefore shows the order of the
 * passes. The test sets the fog and projection it expects back, captures, renders, and then
 * repeats with a draw that throws.
 */
package net.valnenia.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.GpuTexture;

import java.util.ArrayList;
import java.util.List;

import net.valnenia.client.TestGame;
import net.fabricmc.loader.api.FabricLoader;
import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.class_10366;
import net.minecraft.class_12180;
import net.minecraft.class_12185;
import net.minecraft.class_1921;
import net.minecraft.class_4184;
import net.minecraft.class_4597;

import org.joml.Matrix4f;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

class ShaderOverlayTest {

  static {
    // Runs once when the class is initialised, before any test, so the loader reports Iris from
    // the start; off() undoes it.
    FabricLoader.getInstance().setModLoaded("iris", true);
  }

  private final GpuBufferSlice oldFog = new GpuBufferSlice("old fog");
  private final GpuBufferSlice oldProjection = new GpuBufferSlice("old projection");
  private final Matrix4f view = new Matrix4f().rotateY(1f);
  private final Matrix4f projection = new Matrix4f().perspective(1f, 1f, 0.1f, 100f);
  private final GpuTexture depth = TestGame.MC.method_1522().method_30278();
  private final List<String> seen = new ArrayList<>();

  @AfterAll
  static void off() {
    IrisApi.getInstance().setShaderPackInUse(false);
    FabricLoader.getInstance().setModLoaded("iris", false);
  }

  /** A draw of one vertex at x 11 that notes the fog, depth clears and matrices it meets. */
  private class_12185.Command draw(class_1921 layer) {
    // A replay behind the world under the passed fog, before any depth clear and with both
    // matrices matching, adds "fog 0 true true".
    return (sink, age) -> sink.submit(layer, (pose, buffer) -> {
      seen.add(RenderSystem.getShaderFog().contents() + " " + depth.depthClears + " "
          + projection.equals(RenderSystem.projection().contents()) + " "
          + view.equals(RenderSystem.getModelViewStack(), 1e-6f));
      // The camera sits at x 10, so the buffer records this vertex at 11 - 10 = 1, which the test
      // checks.
      buffer.method_22918(pose, 11, 2, 3);
    });
  }

  private void render() {
    class_4184 camera = new class_4184();
    camera.setPos(10, 0, 0);
    ShaderOverlay.render(camera, view, projection, new GpuBufferSlice("fog"), new GpuBufferSlice("top fog"));
  }

  private void assertStateBack() {
    assertEquals(List.of(oldFog, oldProjection, new Matrix4f()),
        List.of(RenderSystem.getShaderFog(), RenderSystem.projection(), new Matrix4f(RenderSystem.getModelViewStack())));
  }

  @Test
  void replaysCapturesBehindThenOnTopAndPutsTheStateBack() {
    // No shader pack is in use yet, so capture() gives null.
    assertNull(ShaderOverlay.capture());
    IrisApi.getInstance().setShaderPackInUse(true);
    RenderSystem.setShaderFog(oldFog);
    RenderSystem.setProjectionMatrix(oldProjection, class_10366.field_54953);
    class_4597.class_4598 buffers = TestGame.MC.method_22940().method_23000();
    // Both counters are reset so the assertions see only this test's draws and clears.
    buffers.drawn().clear();
    depth.depthClears = 0;
    class_1921 lines = class_1921.method_23594();
    class_1921 quads = class_1921.method_49042();

    ShaderOverlay.capture().submit(draw(lines), false);
    // A new capture drops what the last one left.
    class_12180.class_12181 capture = ShaderOverlay.capture();
    capture.submit(draw(quads), true);
    capture.submit(draw(lines), false);
    render();
    // Lines, submitted with false, replay first under "fog". Quads, submitted with true, replay
    // after one depth clear under "top fog". The dropped first capture adds no third entry.
    assertEquals(List.of("fog 0 true true", "top fog 1 true true"), seen);
    assertEquals(List.of(1f, 1f), List.of(buffers.drawn().get(lines).get(0).x, buffers.drawn().get(quads).get(0).x));
    // One vertex per layer confirms that the draw submitted before the new capture was not
    // replayed.
    assertEquals(List.of(1, 1), List.of(buffers.drawn().get(lines).size(), buffers.drawn().get(quads).size()));
    assertFalse(ShaderOverlay.pending());
    // Fog, projection and an identity model-view must be back after rendering.
    assertStateBack();

    ShaderOverlay.capture().submit((sink, age) -> sink.submit(lines, (pose, buffer) -> {
      throw new IllegalStateException("draw failed");
    }), false);
    // The failing draw's exception reaches the caller, and the state must still be put back.
    assertThrows(IllegalStateException.class, this::render);
    assertStateBack();
  }
}
