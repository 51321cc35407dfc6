package net.valnenia.client.util;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_1923;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Tracers from the camera to chunk centres, drawn relative to the camera. */
@Environment(EnvType.CLIENT)
public final class ChunkAreas {
    private final Matrix4f pose = new Matrix4f();
    private final Vector3f start = new Vector3f();

    /** One line per chunk, from just in front of the eye to the chunk's centre at height y. */
    public void drawTracers(LongSet chunks, double y, int argb) {
        if (chunks == null || chunks.isEmpty()) return;
        class_310 mc = class_310.method_1551();
        class_4184 camera = mc.field_1773.method_19418();
        class_243 cam = camera.method_19326();
        // A line through the eye itself would be seen end-on, as a dot; the camera looks along -Z.
        start.set(0, 0, -1).rotate(camera.method_23767());
        class_4597.class_4598 buffers = mc.method_22940().method_23000();
        class_4588 lines = buffers.getBuffer(class_1921.method_23594());
        for (LongIterator it = chunks.iterator(); it.hasNext(); ) {
            long key = it.nextLong();
            line(lines, pose, start.x, start.y, start.z,
                    (float) ((class_1923.method_8325(key) << 4) + 8 - cam.field_1352),
                    (float) (y - cam.field_1351),
                    (float) ((class_1923.method_8332(key) << 4) + 8 - cam.field_1350), argb);
        }
        buffers.method_22993();
    }

    /** One line segment; its normal is its direction, as the lines layer wants. */
    static void line(class_4588 lines, Matrix4f pose, float x0, float y0, float z0,
            float x1, float y1, float z1, int argb) {
        float dx = x1 - x0, dy = y1 - y0, dz = z1 - z0;
        float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len > 0) {
            dx /= len;
            dy /= len;
            dz /= len;
        }
        lines.method_22918(pose, x0, y0, z0).method_39415(argb).method_22914(dx, dy, dz);
        lines.method_22918(pose, x1, y1, z1).method_39415(argb).method_22914(dx, dy, dz);
    }
}
