package net.minecraft;

/** Stand-in for the game's FluidState: a fluid and its level (0 for none, 8 for a source); not the game. */
public final class class_3610 {

    private final class_3611 fluid;
    private final int level;

    class_3610(class_3611 fluid, int level) {
        this.fluid = fluid;
        this.level = level;
    }

    /** getLevel. */
    public int method_15761() {
        return level;
    }

    /** getHeight: a full block under the same fluid, else level / 9. */
    public float method_15763(class_1922 view, class_2338 pos) {
        return level > 0 && view.method_8316(pos.method_10084()).fluid == fluid ? 1f : level / 9f;
    }

    /** isIn. */
    public boolean method_15767(class_6862<class_3611> tag) {
        return fluid.isIn(tag);
    }

    /** getFluid. */
    public class_3611 method_15772() {
        return fluid;
    }

    @Override
    public String toString() {
        return fluid + "[level=" + level + "]";
    }
}
