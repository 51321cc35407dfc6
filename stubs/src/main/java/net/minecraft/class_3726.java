package net.minecraft;

/** Stand-in for the game's ShapeContext (who asks for a shape); not the game. Shapes here do not depend on it. */
public final class class_3726 {

    private static final class_3726 ABSENT = new class_3726();

    private class_3726() {
    }

    /** absent. */
    public static class_3726 method_16194() {
        return ABSENT;
    }

    /** of: the context of an entity. */
    public static class_3726 method_16195(class_1297 entity) {
        return new class_3726();
    }
}
