package net.minecraft;

/** Stand-in for the game's RenderLayer; not the game. A layer is known by its name. */
public class class_1921 {

    private static final class_1921 LINES = new class_1921("lines");
    private static final class_1921 DEBUG_QUADS = new class_1921("debug_quads");

    private final String name;

    protected class_1921(String name) {
        this.name = name;
    }

    /** getLines. */
    public static class_1921 method_23594() {
        return LINES;
    }

    /** getDebugQuads. */
    public static class_1921 method_49042() {
        return DEBUG_QUADS;
    }

    @Override
    public String toString() {
        return name;
    }
}
