package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/** Stand-in for the game's Registry (values by id); not the game. The host registers the values. */
public class class_2378<T> implements class_7225<T> {

    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    /** Host side: an empty registry with its key. */
    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /** Host side: the registry's key. */
    public class_5321<? extends class_2378<T>> key() {
        return key;
    }

    /** Host side: registers the value under the id (once per id and value); returns the value. */
    public <V extends T> V register(class_2960 id, V value) {
        if (byId.containsKey(id) || ids.containsKey(value)) {
            throw new IllegalStateException("Already registered: " + id);
        }
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    /** getId: null for a value not registered. */
    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    /** containsId. */
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    /** get: null for an unknown id. */
    public T method_63535(class_2960 id) {
        return byId.get(id);
    }

    /** streamEntries. */
    @Override
    public Stream<class_6880<T>> method_42017() {
        return byId.entrySet().stream().map(e -> new class_6880<>(class_5321.<T>of(key, e.getKey()), e.getValue()));
    }
}
