/*
 * Map.of iterates the sides in no set order; the game's map keeps Direction order.
 */
package net.minecraft;

import java.util.Map;

/** Stand-in for the game's ConnectingBlock (chorus plant); not the game. */
public class class_2429 extends class_2248 {

    /** FACING_PROPERTIES: each direction's boolean property. */
    public static final Map<class_2350, class_2746> field_11329 = Map.of(
            class_2350.field_11043, class_2741.field_12489,
            class_2350.field_11034, class_2741.field_12487,
            class_2350.field_11035, class_2741.field_12540,
            class_2350.field_11039, class_2741.field_12527,
            class_2350.field_11036, class_2741.UP,
            class_2350.field_11033, class_2741.DOWN);

    public class_2429(String id) {
        super(id, class_2741.field_12489, class_2741.field_12487, class_2741.field_12540, class_2741.field_12527,
                class_2741.UP, class_2741.DOWN);
        shape(class_265.PART).nonOpaque();
    }
}
