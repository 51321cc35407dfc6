package net.minecraft;

/** Stand-in for the game's Registries; not the game. */
public final class class_7923 {

    /** ITEM: the items class_1802 names, and whatever the host registers. */
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_5321.ofRegistry(new class_2960("minecraft", "item")));

    static {
        class_1802.load();
    }

    private class_7923() {
    }
}
