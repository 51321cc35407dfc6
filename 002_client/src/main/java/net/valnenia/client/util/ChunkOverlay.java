package net.valnenia.client.util;

import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_1923;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9848;

import org.joml.Matrix4f;

/** Chunks drawn as flat tiles over their 16x16 area, filled and outlined, relative to the camera. */
@Environment(EnvType.CLIENT)
public final class ChunkOverlay {
    /** Height of the tiles; the modules' tracers end at the same height. */
    private static final double TILE_Y = 63.0;

    private final Matrix4f pose = new Matrix4f();

    /** Tiles filled with argb and outlined in the same colour at full alpha. */
    public void draw(LongSet chunks, int argb, float partialTick) {
        drawTiles(chunks, argb, class_9848.method_61334(argb), partialTick);
    }

    /** Tiles filled with fillArgb, outlined with outlineArgb; the camera already stands at partialTick. */
    public void drawTiles(LongSet chunks, int fillArgb, int outlineArgb, float partialTick) {
        if (chunks == null || chunks.isEmpty()) return;
        class_310 mc = class_310.method_1551();
        class_243 cam = mc.field_1773.method_19418().method_19326();
        float y = (float) (TILE_Y - cam.field_1351);
        class_4597.class_4598 buffers = mc.method_22940().method_23000();
        // All fills first, then all outlines: asking for another layer may end the previous buffer.
        class_4588 fill = buffers.getBuffer(class_1921.method_49042());
        for (LongIterator it = chunks.iterator(); it.hasNext(); ) {
            long key = it.nextLong();
            float x0 = (float) ((class_1923.method_8325(key) << 4) - cam.field_1352), x1 = x0 + 16;
            float z0 = (float) ((class_1923.method_8332(key) << 4) - cam.field_1350), z1 = z0 + 16;
            // Counter-clockwise seen from above, so the face points up.
            fill.method_22918(pose, x0, y, z0).method_39415(fillArgb);
            fill.method_22918(pose, x0, y, z1).method_39415(fillArgb);
            fill.method_22918(pose, x1, y, z1).method_39415(fillArgb);
            fill.method_22918(pose, x1, y, z0).method_39415(fillArgb);
        }
        class_4588 lines = buffers.getBuffer(class_1921.method_23594());
        for (LongIterator it = chunks.iterator(); it.hasNext(); ) {
            long key = it.nextLong();
            float x0 = (float) ((class_1923.method_8325(key) << 4) - cam.field_1352), x1 = x0 + 16;
            float z0 = (float) ((class_1923.method_8332(key) << 4) - cam.field_1350), z1 = z0 + 16;
            ChunkAreas.line(lines, pose, x0, y, z0, x1, y, z0, outlineArgb);
            ChunkAreas.line(lines, pose, x1, y, z0, x1, y, z1, outlineArgb);
            ChunkAreas.line(lines, pose, x1, y, z1, x0, y, z1, outlineArgb);
            ChunkAreas.line(lines, pose, x0, y, z1, x0, y, z0, outlineArgb);
        }
        buffers.method_22993();
    }
}
