package net.minecraft;

/** Stand-in for the game's FluidBlock (water); not the game. */
public class class_2404 extends class_2248 {

    /** LEVEL: 0 a source, 1..7 flowing, 8 and up falling. */
    public static final class_2758 LEVEL = new class_2758("level", 0, 15);

    private final class_3609 fluid;

    public class_2404(String id, class_3609 fluid) {
        super(id, LEVEL);
        this.fluid = fluid;
        shape(class_265.EMPTY).replaceable().nonOpaque().opacity(1);
    }

    /** A source or falling fluid is at level 8, flowing fluid one lower per step. */
    @Override
    protected class_3610 fluidState(class_2680 state) {
        int level = state.method_11654(LEVEL);
        return fluid.state(level == 0 || level >= 8 ? 8 : 8 - level);
    }
}
