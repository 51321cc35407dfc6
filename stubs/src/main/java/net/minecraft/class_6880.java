package net.minecraft;

import java.util.Optional;

/** Stand-in for the game's RegistryEntry (a value, with its key when it is registered); not the game. */
public class class_6880<T> {

    private final T value;
    private final class_5321<T> key;

    /** Host side: a registered value. */
    public class_6880(class_5321<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    /** Host side: a value held directly, with no key. */
    public class_6880(T value) {
        this(null, value);
    }

    /** value. */
    public T comp_349() {
        return value;
    }

    /** getKey. */
    public Optional<class_5321<T>> method_40230() {
        return Optional.ofNullable(key);
    }
}
