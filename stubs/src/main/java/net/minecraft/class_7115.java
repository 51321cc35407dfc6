package net.minecraft;

/** Stand-in for the game's PropaguleBlock (mangrove propagule); not the game. */
public class class_7115 extends class_2248 {

    /** AGE. */
    public static final class_2758 field_37588 = new class_2758("age", 0, 4);
    /** HANGING. */
    public static final class_2746 field_37591 = class_2741.field_16561;

    public class_7115(String id) {
        super(id, field_37588, field_37591);
        shape(class_265.EMPTY).nonOpaque();
    }
}
