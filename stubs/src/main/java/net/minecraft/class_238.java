package net.minecraft;

/** Stand-in for the game's Box (an axis-aligned box); not the game. */
public class class_238 {

    /** minX. */
    public final double field_1323;
    /** minY. */
    public final double field_1322;
    /** minZ. */
    public final double field_1321;
    /** maxX. */
    public final double field_1320;
    /** maxY. */
    public final double field_1325;
    /** maxZ. */
    public final double field_1324;

    /** The corners in any order. */
    public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
        field_1323 = Math.min(x1, x2);
        field_1322 = Math.min(y1, y2);
        field_1321 = Math.min(z1, z2);
        field_1320 = Math.max(x1, x2);
        field_1325 = Math.max(y1, y2);
        field_1324 = Math.max(z1, z2);
    }

    /** intersects: overlaps the box given by its corners (touching faces do not count). */
    public boolean method_1003(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        return field_1323 < maxX && field_1320 > minX && field_1322 < maxY && field_1325 > minY
                && field_1321 < maxZ && field_1324 > minZ;
    }

    /** expand: grown by the value on every side. */
    public class_238 method_1014(double value) {
        return new class_238(field_1323 - value, field_1322 - value, field_1321 - value,
                field_1320 + value, field_1325 + value, field_1324 + value);
    }

    @Override
    public String toString() {
        return "Box[" + field_1323 + ", " + field_1322 + ", " + field_1321 + " -> "
                + field_1320 + ", " + field_1325 + ", " + field_1324 + "]";
    }
}
