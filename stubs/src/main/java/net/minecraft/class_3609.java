package net.minecraft;

/** Stand-in for the game's FlowableFluid (water, lava); not the game. */
public class class_3609 extends class_3611 {

    @SafeVarargs
    public class_3609(String id, class_6862<class_3611>... tags) {
        super(id, tags);
    }
}
