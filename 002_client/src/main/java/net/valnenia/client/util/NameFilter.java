package net.valnenia.client.util;

import java.util.function.UnaryOperator;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Replaceable display-name transform, installed via {@link #set(UnaryOperator)}. Default is identity.
 */
@Environment(EnvType.CLIENT)
public final class NameFilter {
    /**
     * Volatile, so a filter set on one thread is seen by apply on other threads.
     */
    private static volatile UnaryOperator<String> filter = UnaryOperator.identity();

    private NameFilter() {
    }

    /** Apply the installed filter; a null filter result falls back to the input, a null input stays null. */
    public static String apply(String name) {
        if (name == null) {
            return null;
        }
        String shown = filter.apply(name);
        return shown != null ? shown : name;
    }

    public static void set(UnaryOperator<String> newFilter) {
        // A null filter restores identity, so apply never has to check for a missing filter.
        filter = newFilter != null ? newFilter : UnaryOperator.identity();
    }
}
