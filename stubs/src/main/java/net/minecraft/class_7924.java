package net.minecraft;

/** Stand-in for the game's RegistryKeys; not the game. */
public final class class_7924 {

    /** ENCHANTMENT. */
    public static final class_5321<class_2378<class_1887>> field_41265 = class_5321.ofRegistry(new class_2960("minecraft", "enchantment"));

    private class_7924() {
    }
}
