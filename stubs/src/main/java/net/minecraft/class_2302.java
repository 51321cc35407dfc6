package net.minecraft;

/** Stand-in for the game's CropBlock (age 0..7); not the game. */
public class class_2302 extends class_2248 {

    public class_2302(String id) {
        super(id, class_2741.field_12550);
        shape(class_265.EMPTY).nonOpaque();
    }

    /** isMature. */
    public boolean method_9825(class_2680 state) {
        return state.method_11654(class_2741.field_12550) >= 7;
    }
}
