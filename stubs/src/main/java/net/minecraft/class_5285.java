package net.minecraft;

import java.util.OptionalLong;

/** Stand-in for the game's GeneratorOptions (only its seed parsing); not the game. */
public final class class_5285 {

    private class_5285() {
    }

    /** parseSeed: empty for no text, the number a number string gives, else the text's String.hashCode. */
    public static OptionalLong method_46720(String seed) {
        if (seed.isEmpty()) {
            return OptionalLong.empty();
        }
        try {
            return OptionalLong.of(Long.parseLong(seed));
        } catch (NumberFormatException notANumber) {
            return OptionalLong.of(seed.hashCode());
        }
    }
}
