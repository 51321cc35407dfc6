/*
 * Splits and checks namespace:path identifiers, with minecraft as the namespace when none is
 * given.
 */
package net.minecraft;

/** Stand-in for the game's Identifier (namespace:path); not the game. */
public final class class_2960 {

    private final String namespace;
    private final String path;

    /** Host side: throws on characters an identifier may not hold. */
    public class_2960(String namespace, String path) {
        if (!valid(namespace, false) || !valid(path, true)) {
            // A bad identifier throws IllegalArgumentException here, while the game throws its own
            // InvalidIdentifierException.
            throw new IllegalArgumentException("Bad identifier: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    /** tryParse: "path" or "namespace:path" (namespace minecraft when absent); null when invalid. */
    public static class_2960 method_12829(String id) {
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        String path = colon < 0 ? id : id.substring(colon + 1);
        if (colon == 0) {
            namespace = "minecraft";
        }
        return valid(namespace, false) && valid(path, true) ? new class_2960(namespace, path) : null;
    }

    private static boolean valid(String s, boolean path) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || path && c == '/')) {
                return false;
            }
        }
        return true;
    }

    /** getNamespace. */
    public String method_12836() {
        return namespace;
    }

    /** getPath. */
    public String method_12832() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
