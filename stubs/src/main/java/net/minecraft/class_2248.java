package net.minecraft;

import java.util.List;

/**
 * Stand-in for the game's Block; not the game. A block has an id, its properties and all its states, and the traits
 * the code reads (air, luminance, opacity, opaque, replaceable, collision shape, fluid, item form), which the
 * host sets with the chained setters below. By default a block is an opaque full cube of opacity 15.
 */
public class class_2248 implements class_1935 {

    private final String id;
    private final List<class_2769<?>> properties;
    private final int[] strides;
    private final class_2680[] states;
    private class_2680 defaultState;
    private boolean air;
    private boolean opaque = true;
    private boolean replaceable;
    private int luminance;
    private int opacity = -1;
    private class_265 shape = class_265.FULL;
    private class_3610 fluid = class_3612.EMPTY.state(0);
    private class_1792 item;

    /** Host side: a block with these properties; its default state takes each property's first value. */
    public class_2248(String id, class_2769<?>... properties) {
        this.id = id;
        this.properties = List.of(properties);
        this.strides = new int[properties.length];
        int count = 1;
        for (int i = 0; i < properties.length; i++) {
            strides[i] = count;
            count *= properties[i].getValues().size();
        }
        this.states = new class_2680[count];
        for (int n = 0; n < count; n++) {
            Comparable<?>[] values = new Comparable<?>[properties.length];
            for (int i = 0; i < properties.length; i++) {
                List<?> all = properties[i].getValues();
                values[i] = (Comparable<?>) all.get(n / strides[i] % all.size());
            }
            states[n] = new class_2680(this, n, values);
        }
        this.defaultState = states[0];
    }

    /** getDefaultState. */
    public final class_2680 method_9564() {
        return defaultState;
    }

    /** isFaceFullSquare: whether the shape covers the whole face on that side. */
    public static boolean method_9501(class_265 shape, class_2350 side) {
        return shape.fillsFace(side);
    }

    /** asItem: the item set by the host, else the air item. */
    @Override
    public class_1792 method_8389() {
        return item != null ? item : class_1802.field_8162;
    }

    /** Host side: air (no shape, not opaque, replaceable). */
    public class_2248 air() {
        this.air = true;
        return replaceable().shape(class_265.EMPTY);
    }

    /** Host side: light passes the block's faces (leaves, glass); opacity 0 unless set. */
    public class_2248 nonOpaque() {
        this.opaque = false;
        return this;
    }

    /** Host side: placing a block here replaces it. */
    public class_2248 replaceable() {
        this.replaceable = true;
        return this;
    }

    /** Host side: the block light it gives off. */
    public class_2248 luminance(int luminance) {
        this.luminance = luminance;
        return this;
    }

    /** Host side: how much light it takes away, for every state. */
    public class_2248 opacity(int opacity) {
        this.opacity = opacity;
        return this;
    }

    /** Host side: its collision shape (a subclass may make it depend on the state). */
    public class_2248 shape(class_265 shape) {
        this.shape = shape;
        return this;
    }

    /** Host side: the fluid it holds in every state (kelp and seagrass hold water). */
    public class_2248 fluid(class_3610 fluid) {
        this.fluid = fluid;
        return this;
    }

    /** Host side: its item form. */
    public class_2248 setItem(class_1792 item) {
        this.item = item;
        return this;
    }

    /** Host side (setDefaultState): one of its own states. */
    public class_2248 setDefaultState(class_2680 state) {
        this.defaultState = state;
        return this;
    }

    /** The collision shape of one of its states. */
    protected class_265 collisionShape(class_2680 state) {
        return shape;
    }

    /** The fluid of one of its states (a fluid block's depends on the state). */
    protected class_3610 fluidState(class_2680 state) {
        return fluid;
    }

    class_2680 state(int index) {
        return states[index];
    }

    int stride(int slot) {
        return strides[slot];
    }

    int slot(class_2769<?> property) {
        return properties.indexOf(property);
    }

    List<class_2769<?>> properties() {
        return properties;
    }

    boolean isAir() {
        return air;
    }

    boolean isReplaceable() {
        return replaceable;
    }

    boolean isOpaque() {
        return opaque;
    }

    int luminance() {
        return luminance;
    }

    int opacity() {
        return opacity;
    }

    @Override
    public String toString() {
        return id;
    }
}
