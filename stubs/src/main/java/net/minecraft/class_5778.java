package net.minecraft;

/** Stand-in for the game's MultifaceGrowthBlock (glow lichen, sculk vein); not the game. */
public class class_5778 extends class_2248 {

    public class_5778(String id) {
        super(id, class_2741.DOWN, class_2741.UP, class_2741.field_12489, class_2741.field_12540, class_2741.field_12527,
                class_2741.field_12487);
        shape(class_265.EMPTY).replaceable().nonOpaque();
    }
}
