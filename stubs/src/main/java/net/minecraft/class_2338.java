/*
 * Packs a block position into a long as the game's BlockPos does, unpacks it again, and gives
 * neighbour and centre positions. The mutable subclass overwrites its own coordinates in place.
 * Its method_10062 copies them into a new immutable position, while the base class returns itself.
 */
package net.minecraft;

/** Stand-in for the game's BlockPos; not the game. Packs as the game: 26 bits x, 12 bits y, 26 bits z. */
public class class_2338 extends class_2382 {

    /** ORIGIN. */
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    /** asLong. */
    public static long method_10064(int x, int y, int z) {
        return (x & 0x3FFFFFFL) << 38 | (z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    /** unpackLongX. */
    public static int method_10061(long packed) {
        return (int) (packed >> 38);
    }

    /** unpackLongY. */
    public static int method_10071(long packed) {
        return (int) (packed << 52 >> 52);
    }

    /** unpackLongZ. */
    public static int method_10083(long packed) {
        return (int) (packed << 26 >> 38);
    }

    /** fromLong. */
    public static class_2338 method_10092(long packed) {
        return new class_2338(method_10061(packed), method_10071(packed), method_10083(packed));
    }

    /** asLong. */
    public long method_10063() {
        return method_10064(x, y, z);
    }

    /** offset: the neighbour on that side. */
    public class_2338 method_10093(class_2350 side) {
        return new class_2338(x + side.method_10148(), y + side.method_10164(), z + side.method_10165());
    }

    /** up. */
    public class_2338 method_10084() {
        return method_10093(class_2350.field_11036);
    }

    /** down. */
    public class_2338 method_10074() {
        return method_10093(class_2350.field_11033);
    }

    /** north. */
    public class_2338 method_10095() {
        return method_10093(class_2350.field_11043);
    }

    /** south. */
    public class_2338 method_10072() {
        return method_10093(class_2350.field_11035);
    }

    /** west. */
    public class_2338 method_10067() {
        return method_10093(class_2350.field_11039);
    }

    /** east. */
    public class_2338 method_10078() {
        return method_10093(class_2350.field_11034);
    }

    /** toImmutable. */
    public class_2338 method_10062() {
        return this;
    }

    /** mutableCopy. */
    public class_2339 method_25503() {
        return new class_2339().method_10103(x, y, z);
    }

    /** toCenterPos. */
    public class_243 method_46558() {
        return new class_243(x + 0.5, y + 0.5, z + 0.5);
    }

    /** BlockPos.Mutable. */
    public static class class_2339 extends class_2338 {

        public class_2339() {
            super(0, 0, 0);
        }

        /** set. */
        public class_2339 method_10103(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        /** set: the position beside pos on that side. */
        public class_2339 method_25505(class_2382 pos, class_2350 side) {
            return method_10103(pos.method_10263() + side.method_10148(), pos.method_10264() + side.method_10164(),
                    pos.method_10260() + side.method_10165());
        }

        /** move: one step to that side. */
        public class_2339 method_10098(class_2350 side) {
            return method_25505(this, side);
        }

        /** toImmutable. */
        @Override
        public class_2338 method_10062() {
            return new class_2338(x, y, z);
        }
    }
}
