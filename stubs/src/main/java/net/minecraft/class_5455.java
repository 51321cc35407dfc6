package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's DynamicRegistryManager (the registries a server sends, e.g. enchantments); not the game. */
public class class_5455 {

    private final Map<class_2960, class_2378<?>> registries = new HashMap<>();

    /** Host side: adds a registry (under its key); returns it. */
    public <T> class_2378<T> add(class_2378<T> registry) {
        registries.put(registry.key().method_29177(), registry);
        return registry;
    }

    /** get: the registry of the key; throws when there is none. */
    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        class_2378<?> registry = registries.get(key.method_29177());
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key.method_29177());
        }
        return (class_2378<E>) registry;
    }
}
