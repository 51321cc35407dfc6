/*
 * Tests the geometry in PlacementUtil in a world joined at (8.5, 8.5) with chunk (0,0) loaded.
 * calcRotation turns an eye and a point into yaw and pitch, getPlaceSide picks a solid neighbour
 * of the target whose clicked face the eye can see, and isFaceVisibleToEye decides which faces the
 * eye sees. The last test chains the whole path: side, clicked face, face-centre cursor, rotation
 * and ray trace, checking that the aim lands on the chosen face.
 */
package net.valnenia.client.easyplace.util;

import static net.minecraft.class_2350.*;
import static net.valnenia.client.easyplace.util.PlacementUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.*;
import net.valnenia.client.TestGame;
import org.junit.jupiter.api.Test;

class PlacementUtilTest {
  static final class_2680 STONE = class_2246.field_10340.method_9564();

  static class_638 world() {
    class_638 w = TestGame.join(8.5, 8.5, 0);
    w.loadChunk(TestGame.chunk(w, 0, 0));
    return w;
  }

  /**
   * The point k blocks from p's centre along d. For example, out(t, field_11039, 9) stands nine
   * blocks past t's west side.
   */
  static class_243 out(class_2338 p, class_2350 d, double k) {
    return p.method_46558().method_1031(d.method_10148() * k, d.method_10164() * k, d.method_10165() * k);
  }

  @Test
  void rotationLooksAlongZAtZeroYaw() {
    class_243 eye = new class_243(0, 0, 0);
    // Yaw is -90 toward +x, 0 toward +z and -180 toward -z. Pitch is negative when looking up and
    // 90 when looking straight down. An eye on the target gives (0, 0).
    assertArrayEquals(new float[] {-90, 0}, calcRotation(eye, new class_243(1, 0, 0)), 1e-4f);
    assertArrayEquals(new float[] {0, -45}, calcRotation(eye, new class_243(0, 1, 1)), 1e-4f);
    assertArrayEquals(new float[] {-180, 0}, calcRotation(eye, new class_243(0, 0, -1)), 1e-4f);
    assertArrayEquals(new float[] {0, 90}, calcRotation(eye, new class_243(0, -1, 0)), 1e-4f);
    assertArrayEquals(new float[] {0, 0}, calcRotation(eye, eye), 0f);
  }

  @Test
  void placeSideIsTheSolidNeighbourWhoseClickedFaceFacesTheEye() {
    class_2338 t = new class_2338(8, 64, 8);
    // With no world in MC, both helpers return null. A joined world with no solid neighbour also
    // gives null.
    TestGame.MC.field_1687 = null;
    assertNull(getPlaceSide(t, t.method_46558()));
    assertNull(rayTraceFrom(null, t.method_46558(), 0, 0, 5));
    class_638 w = world();
    assertNull(getPlaceSide(t, t.method_46558()));
    w.setBlockState(t.method_10093(field_11033), STONE);
    w.setBlockState(t.method_10093(field_11034), STONE);
    // The west neighbour is not stone and is never returned below, so only the down and east
    // neighbours compete.
    w.setBlockState(t.method_10093(field_11039), class_2246.field_10597.method_9564());
    assertEquals(field_11034, getPlaceSide(t, out(t, field_11039, 9)));
    assertEquals(field_11033, getPlaceSide(t, out(t, field_11036, 9)));
    // standing beyond one neighbour, its clicked face is hidden: the other one is chosen
    assertEquals(field_11033, getPlaceSide(t, out(t, field_11034, 9)));
    assertEquals(field_11034, getPlaceSide(t, out(t, field_11033, 9)));
  }

  @Test
  void axisAndVisibleFaces() {
    class_2680 pillar = class_2246.field_28888.method_9564();
    assertTrue(faceMatchesAxis(pillar, field_11036));
    assertFalse(faceMatchesAxis(pillar, field_11043));
    assertTrue(faceMatchesAxis(STONE, field_11043));
    class_2338 p = new class_2338(0, 64, 5);
    for (class_2350 d : class_2350.values()) {
      // A face becomes visible only past a margin beyond its plane 0.5 from the centre: 0.56
      // counts, 0.54 does not. From outside, the opposite face is never visible.
      assertTrue(isFaceVisibleToEye(p, d, out(p, d, 0.56)), d.toString());
      assertFalse(isFaceVisibleToEye(p, d, out(p, d, 0.54)), d.toString());
      assertFalse(isFaceVisibleToEye(p, d.method_10153(), out(p, d, 3)), d.toString());
    }
  }

  @Test
  void aimingAtTheChosenFaceCentreHitsThatFace() {
    class_638 w = world();
    // The target lies west of the stone, so the helpers should pick east as the side and click the
    // stone's west face. That face lies at x = 11.0, the cursor's x.
    class_2338 against = new class_2338(11, 66, 5), target = against.method_10093(field_11039);
    w.setBlockState(against, STONE);
    class_746 player = TestGame.MC.field_1724;
    class_243 eye = getEyePos(player);
    class_2350 side = getPlaceSide(target, eye), face = getClickFace(side);
    assertEquals(field_11034, side);
    assertEquals(field_11039, face);
    assertTrue(isFaceVisibleToEye(against, face, eye));
    class_243 cursor = faceCenterCursor(target, side);
    assertEquals(11.0, cursor.field_1352);
    float[] rot = calcRotation(eye, cursor);
    class_3965 hit = rayTraceTowards(player, rot[0], rot[1], 5);
    assertEquals(class_239.class_240.BLOCK, hit.method_17783());
    assertEquals(against, hit.blockPos());
    assertEquals(face, hit.method_17780());
    // The face is within a reach of 5 but not of 4, so the shorter trace misses.
    assertEquals(class_239.class_240.field_1333, rayTraceTowards(player, rot[0], rot[1], 4).method_17783());
  }
}
