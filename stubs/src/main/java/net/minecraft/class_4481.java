package net.minecraft;

/** Stand-in for the game's BeehiveBlock (beehive, bee nest); not the game. */
public class class_4481 extends class_2248 {

    /** HONEY_LEVEL. */
    public static final class_2758 field_20420 = new class_2758("honey_level", 0, 5);

    public class_4481(String id) {
        super(id, class_2741.field_12481, field_20420);
    }
}
