package net.minecraft;

/** Stand-in for the game's SnowBlock (snow layers); not the game. */
public class class_2488 extends class_2248 {

    /** LAYERS. */
    public static final class_2758 field_11518 = new class_2758("layers", 1, 8);

    public class_2488(String id) {
        super(id, field_11518);
        replaceable().nonOpaque();
    }

    /** One layer less than drawn: nothing at one layer. */
    @Override
    protected class_265 collisionShape(class_2680 state) {
        return class_265.box(0, 0, 0, 1, (state.method_11654(field_11518) - 1) / 8.0, 1);
    }
}
