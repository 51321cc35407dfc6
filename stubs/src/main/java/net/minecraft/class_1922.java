package net.minecraft;

/** Stand-in for the game's BlockView (something block states can be read from); not the game. */
public interface class_1922 {

    /** getBlockState. */
    class_2680 method_8320(class_2338 pos);

    /** getFluidState: the fluid of the block state there. */
    default class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    /** raycast: the first block along the segment whose shape the context names. */
    default class_3965 method_17742(class_3959 context) {
        return class_3959.trace(this, context);
    }
}
