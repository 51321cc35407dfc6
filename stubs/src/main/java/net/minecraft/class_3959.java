package net.minecraft;

/**
 * Stand-in for the game's RaycastContext, and the block-by-block trace the world's raycast runs; not the game.
 * Shapes here are a full cube or nothing, and do not depend on who asks (the entity or shape context is ignored).
 */
public class class_3959 {

    private final class_243 start;
    private final class_243 end;
    private final class_3960 shapeType;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
        this.shapeType = shapeType;
    }

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_3726 context) {
        this(start, end, shapeType, fluidHandling, (class_1297) null);
    }

    /**
     * The world's raycast (BlockView.raycast, and getCollisionsIncludingWorldBorder with no border set): walks the
     * blocks the segment passes in order and stops at the first whose shape is solid for the context's shape type.
     */
    public static class_3965 trace(class_1922 view, class_3959 ctx) {
        class_243 a = ctx.start;
        class_243 b = ctx.end;
        double dx = b.field_1352 - a.field_1352;
        double dy = b.field_1351 - a.field_1351;
        double dz = b.field_1350 - a.field_1350;
        class_2350 way = facing(dx, dy, dz);
        int x = class_3532.method_15357(a.field_1352);
        int y = class_3532.method_15357(a.field_1351);
        int z = class_3532.method_15357(a.field_1350);
        int ex = class_3532.method_15357(b.field_1352);
        int ey = class_3532.method_15357(b.field_1351);
        int ez = class_3532.method_15357(b.field_1350);
        if (dx == 0 && dy == 0 && dz == 0) {
            return new class_3965(b, way, new class_2338(ex, ey, ez), true);
        }
        int sx = dx > 0 ? 1 : -1;
        int sy = dy > 0 ? 1 : -1;
        int sz = dz > 0 ? 1 : -1;
        // Ray parameter (0 at start, 1 at end) of the next block boundary on each axis, and between boundaries.
        double nextX = cross(a.field_1352, x, dx);
        double nextY = cross(a.field_1351, y, dy);
        double nextZ = cross(a.field_1350, z, dz);
        double stepX = Math.abs(1 / dx);
        double stepY = Math.abs(1 / dy);
        double stepZ = Math.abs(1 / dz);
        class_2350 entered = null;
        double t = 0;
        class_243 at = a;
        while (true) {
            class_2338 pos = new class_2338(x, y, z);
            if (ctx.shapeType.solid(view.method_8320(pos), view, pos)) {
                return new class_3965(at, entered == null ? way.method_10153() : entered, pos, false);
            }
            if (x == ex && y == ey && z == ez) {
                break;
            }
            if (nextX <= nextY && nextX <= nextZ) {
                t = nextX;
                x += sx;
                nextX += stepX;
                entered = sx > 0 ? class_2350.field_11039 : class_2350.field_11034;
                at = new class_243(sx > 0 ? x : x + 1, a.field_1351 + dy * t, a.field_1350 + dz * t);
            } else if (nextY <= nextZ) {
                t = nextY;
                y += sy;
                nextY += stepY;
                entered = sy > 0 ? class_2350.field_11033 : class_2350.field_11036;
                at = new class_243(a.field_1352 + dx * t, sy > 0 ? y : y + 1, a.field_1350 + dz * t);
            } else {
                t = nextZ;
                z += sz;
                nextZ += stepZ;
                entered = sz > 0 ? class_2350.field_11043 : class_2350.field_11035;
                at = new class_243(a.field_1352 + dx * t, a.field_1351 + dy * t, sz > 0 ? z : z + 1);
            }
            if (t > 1) {
                break;
            }
        }
        return new class_3965(b, way, new class_2338(ex, ey, ez), true);
    }

    private static double cross(double from, int block, double delta) {
        if (delta == 0) {
            return Double.POSITIVE_INFINITY;
        }
        return (delta > 0 ? block + 1 - from : from - block) / Math.abs(delta);
    }

    /** The direction nearest the vector: its largest component's axis and sign. */
    private static class_2350 facing(double dx, double dy, double dz) {
        double ax = Math.abs(dx);
        double ay = Math.abs(dy);
        double az = Math.abs(dz);
        if (ax >= ay && ax >= az) {
            return dx < 0 ? class_2350.field_11039 : class_2350.field_11034;
        }
        if (ay >= az) {
            return dy < 0 ? class_2350.field_11033 : class_2350.field_11036;
        }
        return dz < 0 ? class_2350.field_11043 : class_2350.field_11035;
    }

    /** RaycastContext.ShapeType. */
    public enum class_3960 {
        /** COLLIDER: what entities collide with. */
        field_17558,
        /** OUTLINE: what the cursor outlines (every block but air and bare fluid). */
        field_17559;

        boolean solid(class_2680 state, class_1922 view, class_2338 pos) {
            if (this == field_17558) {
                return !state.method_26220(view, pos).method_1110();
            }
            return !state.method_26215() && !(state.method_26204() instanceof class_2404);
        }
    }

    /** RaycastContext.FluidHandling (only NONE, fluids ignored, is named by the code). */
    public enum class_242 {
        /** NONE. */
        field_1348
    }
}
