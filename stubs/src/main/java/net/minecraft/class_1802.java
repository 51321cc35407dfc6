package net.minecraft;

/** Stand-in for the game's Items: the items part 002 names, registered in class_7923.field_41178; not the game. */
public final class class_1802 {

    /** AIR. */
    public static final class_1792 field_8162 = register("air");
    /** DIORITE. */
    public static final class_1792 field_20401 = register("diorite");
    /** ENCHANTED_BOOK. */
    public static final class_1792 field_8598 = register("enchanted_book");
    /** The item the regular Chunk Scanner's toast shows (its game name is not known here). */
    public static final class_1792 field_27070 = register("item_27070");

    private class_1802() {
    }

    private static class_1792 register(String path) {
        return class_7923.field_41178.register(new class_2960("minecraft", path), new class_1792());
    }

    /** Loads the constants into the registry. */
    static void load() {
    }
}
