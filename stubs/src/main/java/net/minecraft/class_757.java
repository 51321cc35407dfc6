package net.minecraft;

/** Stand-in for the game's GameRenderer; not the game. */
public class class_757 {

    private final class_4184 camera = new class_4184();

    /** getCamera. */
    public class_4184 method_19418() {
        return camera;
    }
}
