package net.minecraft;

/** Stand-in for the game's DataComponentTypes; not the game. */
public final class class_9334 {

    /** ENCHANTABLE. */
    public static final class_9331 field_53695 = new class_9331("minecraft:enchantable");

    private class_9334() {
    }
}
