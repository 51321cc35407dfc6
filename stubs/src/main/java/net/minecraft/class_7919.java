package net.minecraft;

/** Stand-in for the game's Tooltip; not the game. */
public class class_7919 {

    private class_7919() {
    }

    /** of. */
    public static class_7919 method_47407(class_2561 message) {
        return new class_7919();
    }
}
