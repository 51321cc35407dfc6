package net.minecraft;

/**
 * Stand-in for the game's ChunkNibbleArray: 4096 light levels (0..15) of a section, two to a byte, cell
 * y << 8 | z << 4 | x, the low nibble for even cells; not the game. Without a byte array every cell reads 0.
 */
public class class_2804 {

    private byte[] bytes;

    /** An array with no bytes yet (every cell 0). */
    public class_2804() {
    }

    /** An array over these 2048 bytes (kept, not copied). */
    public class_2804(byte[] bytes) {
        if (bytes.length != 2048) {
            throw new IllegalArgumentException("A nibble array holds 2048 bytes, not " + bytes.length);
        }
        this.bytes = bytes;
    }

    /** get. */
    public int method_12139(int x, int y, int z) {
        if (bytes == null) {
            return 0;
        }
        int cell = y << 8 | z << 4 | x;
        return bytes[cell >> 1] >> ((cell & 1) << 2) & 15;
    }

    /** Host side: sets one cell's level (0..15). */
    public void set(int x, int y, int z, int level) {
        int cell = y << 8 | z << 4 | x;
        int shift = (cell & 1) << 2;
        byte[] data = method_12137();
        data[cell >> 1] = (byte) (data[cell >> 1] & ~(15 << shift) | (level & 15) << shift);
    }

    /** asByteArray: the bytes themselves (made, all 0, when there were none). */
    public byte[] method_12137() {
        if (bytes == null) {
            bytes = new byte[2048];
        }
        return bytes;
    }

    /** isUninitialized: no bytes were ever made. */
    public boolean method_12146() {
        return bytes == null;
    }

    /** isArrayUninitialized: no byte array was ever made. */
    public boolean method_51380() {
        return bytes == null;
    }
}
