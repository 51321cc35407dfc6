package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for the game's PalettedContainer (16x16x16 values, cell y << 8 | z << 4 | x); not the game.
 * Holds a palette of the distinct values and how many cells use each.
 */
public class class_2841<T> {

    private final List<T> palette = new ArrayList<>();
    private final List<Integer> uses = new ArrayList<>();
    private final short[] cells = new short[4096];

    /** Host side: a container with every cell set to the value. */
    public class_2841(T fill) {
        palette.add(fill);
        uses.add(4096);
    }

    /** hasAny: whether some cell holds a value that passes the test. */
    public boolean method_19526(Predicate<T> test) {
        for (int i = 0; i < palette.size(); i++) {
            if (uses.get(i) > 0 && test.test(palette.get(i))) {
                return true;
            }
        }
        return false;
    }

    /** Host side: the value at local coordinates. */
    public T get(int x, int y, int z) {
        return palette.get(cells[y << 8 | z << 4 | x]);
    }

    /** Host side: sets the value at local coordinates and returns the one it replaced. */
    public T set(int x, int y, int z, T value) {
        int cell = y << 8 | z << 4 | x;
        int old = cells[cell];
        int index = palette.indexOf(value);
        if (index < 0) {
            index = palette.size();
            palette.add(value);
            uses.add(0);
        }
        uses.set(old, uses.get(old) - 1);
        uses.set(index, uses.get(index) + 1);
        cells[cell] = (short) index;
        return palette.get(old);
    }
}
