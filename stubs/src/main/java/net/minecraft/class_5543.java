package net.minecraft;

/** Stand-in for the game's BuddingAmethystBlock; not the game. */
public class class_5543 extends class_2248 {

    public class_5543(String id) {
        super(id);
    }

    /** canGrowIn: air, or a water source. */
    public static boolean method_31626(class_2680 state) {
        return state.method_26215() || state.method_27852(class_2246.field_10382) && state.method_26227().method_15761() == 8;
    }
}
