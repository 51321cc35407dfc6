package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the game's RegistryKey (a registry's id and an entry's id); not the game. Keys are interned. */
public final class class_5321<T> {

    private static final Map<String, class_5321<?>> KEYS = new ConcurrentHashMap<>();

    private final class_2960 registry;
    private final class_2960 value;

    private class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    /** Host side (the game's RegistryKey.of): the key of an entry of the registry. */
    @SuppressWarnings("unchecked")
    public static <T> class_5321<T> of(class_5321<?> registry, class_2960 value) {
        return (class_5321<T>) KEYS.computeIfAbsent(registry.value + " / " + value,
                k -> new class_5321<>(registry.value, value));
    }

    /** Host side (the game's RegistryKey.ofRegistry): the key of a registry itself. */
    @SuppressWarnings("unchecked")
    public static <T> class_5321<T> ofRegistry(class_2960 id) {
        class_2960 root = new class_2960("minecraft", "root");
        return (class_5321<T>) KEYS.computeIfAbsent(root + " / " + id, k -> new class_5321<>(root, id));
    }

    /** getValue. */
    public class_2960 method_29177() {
        return value;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + value + "]";
    }
}
