package net.minecraft;

import java.util.List;

/** Stand-in for the game's Text; not the game. */
public interface class_2561 {

    /** literal. */
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    /** The whole text, siblings included. */
    String getString();

    class_2583 getStyle();

    List<class_2561> getSiblings();
}
