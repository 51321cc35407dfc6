package net.minecraft;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** Stand-in for the game's EnumProperty; not the game. */
public final class class_2754<T extends Enum<T>> extends class_2769<T> {

    private class_2754(String name, List<T> values) {
        super(name, values);
    }

    /** Host side: a property over the enum's constants that pass the test, in declaration order. */
    public static <T extends Enum<T>> class_2754<T> of(String name, Class<T> type, Predicate<T> keep) {
        return new class_2754<>(name, Arrays.stream(type.getEnumConstants()).filter(keep).toList());
    }
}
