package net.minecraft;

/** Stand-in for the game's ChunkPos; not the game. Packs x in the low 32 bits, z in the high 32. */
public class class_1923 {

    /** x. */
    public final int field_9181;
    /** z. */
    public final int field_9180;

    public class_1923(int x, int z) {
        field_9181 = x;
        field_9180 = z;
    }

    /** toLong. */
    public static long method_8331(int x, int z) {
        return (x & 0xFFFFFFFFL) | (z & 0xFFFFFFFFL) << 32;
    }

    /** getPackedX. */
    public static int method_8325(long packed) {
        return (int) packed;
    }

    /** getPackedZ. */
    public static int method_8332(long packed) {
        return (int) (packed >>> 32);
    }

    /** getStartX: the chunk's lowest block x. */
    public int method_8326() {
        return field_9181 << 4;
    }

    /** getStartZ: the chunk's lowest block z. */
    public int method_8328() {
        return field_9180 << 4;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1923 p && p.field_9181 == field_9181 && p.field_9180 == field_9180;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(method_8331(field_9181, field_9180));
    }

    @Override
    public String toString() {
        return "[" + field_9181 + ", " + field_9180 + "]";
    }
}
