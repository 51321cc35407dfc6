package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's IntProperty; not the game. */
public final class class_2758 extends class_2769<Integer> {

    /** Host side: a property with the values min..max. */
    public class_2758(String name, int min, int max) {
        super(name, range(min, max));
    }

    private static List<Integer> range(int min, int max) {
        List<Integer> values = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            values.add(i);
        }
        return values;
    }
}
