package net.minecraft;

/** Stand-in for the game's SimpleOption; not the game. */
public class class_7172<T> {

    private final T value;

    public class_7172(T value) {
        this.value = value;
    }

    /** getValue. */
    public T method_41753() {
        return value;
    }
}
