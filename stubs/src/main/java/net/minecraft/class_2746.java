package net.minecraft;

import java.util.List;

/** Stand-in for the game's BooleanProperty; not the game. */
public final class class_2746 extends class_2769<Boolean> {

    /** Host side: a property with the values false and true. */
    public class_2746(String name) {
        super(name, List.of(false, true));
    }
}
