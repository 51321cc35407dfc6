package net.minecraft;

import java.util.List;

/** Stand-in for the game's Property (a named block state property and its values); not the game. */
public abstract class class_2769<T extends Comparable<T>> {

    private final String name;
    private final List<T> values;

    protected class_2769(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    /** Host side: the values in order. */
    public List<T> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return name;
    }
}
