package net.minecraft;

import java.util.stream.Stream;

/** Stand-in for the game's RegistryWrapper; not the game. */
public interface class_7225<T> {

    /** streamEntries: every registered value with its key, in registration order. */
    Stream<class_6880<T>> method_42017();
}
