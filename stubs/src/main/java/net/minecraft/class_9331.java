package net.minecraft;

/** Stand-in for the game's ComponentType (a kind of item data component); not the game. */
public final class class_9331 {

    private final String name;

    public class_9331(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
