package net.minecraft;

/** Stand-in for the game's VoxelShape, as one box in block units (0..1) or nothing; not the game. */
public final class class_265 {

    /** Host side: the empty shape. */
    public static final class_265 EMPTY = new class_265(0, 0, 0, 0, 0, 0);
    /** Host side: the full cube. */
    public static final class_265 FULL = new class_265(0, 0, 0, 1, 1, 1);
    /** Host side: a shape smaller than the cube that fills none of its faces (plants, buds, chests...). */
    public static final class_265 PART = new class_265(0.0625, 0, 0.0625, 0.9375, 0.9375, 0.9375);

    private final double[] min;
    private final double[] max;

    private class_265(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.min = new double[] {x1, y1, z1};
        this.max = new double[] {x2, y2, z2};
    }

    /** Host side: a box, or EMPTY where it has no volume. */
    public static class_265 box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return x1 < x2 && y1 < y2 && z1 < z2 ? new class_265(x1, y1, z1, x2, y2, z2) : EMPTY;
    }

    /** isEmpty. */
    public boolean method_1110() {
        return max[0] <= min[0];
    }

    /** Host side: whether the shape is the whole cube. */
    public boolean isFullCube() {
        return fillsFace(class_2350.field_11033) && fillsFace(class_2350.field_11036);
    }

    /** Host side: whether the shape covers the whole square of the cube's face on that side. */
    public boolean fillsFace(class_2350 side) {
        int axis = side.method_10148() != 0 ? 0 : side.method_10164() != 0 ? 1 : 2;
        int sign = side.method_10148() + side.method_10164() + side.method_10165();
        for (int a = 0; a < 3; a++) {
            if (a != axis && (min[a] > 0 || max[a] < 1)) {
                return false;
            }
        }
        return !method_1110() && (sign > 0 ? max[axis] >= 1 : min[axis] <= 0);
    }
}
