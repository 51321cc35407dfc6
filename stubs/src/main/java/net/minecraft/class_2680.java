package net.minecraft;

import java.util.Collection;
import java.util.StringJoiner;

/**
 * Stand-in for the game's BlockState (State and AbstractBlockState in one); not the game. A block makes all its
 * states once, so states are shared and compare with ==; with (method_11657) gives the state with one value changed.
 */
public final class class_2680 {

    private final class_2248 block;
    private final int index;
    private final Comparable<?>[] values;

    class_2680(class_2248 block, int index, Comparable<?>[] values) {
        this.block = block;
        this.index = index;
        this.values = values;
    }

    /** get. */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        return (T) values[slot(property)];
    }

    /** with. */
    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        int slot = slot(property);
        int to = property.getValues().indexOf(value);
        if (to < 0) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        return block.state(index + (to - property.getValues().indexOf(values[slot])) * block.stride(slot));
    }

    /** contains. */
    public boolean method_28498(class_2769<?> property) {
        return block.slot(property) >= 0;
    }

    /** getProperties. */
    public Collection<class_2769<?>> method_28501() {
        return block.properties();
    }

    private int slot(class_2769<?> property) {
        int slot = block.slot(property);
        if (slot < 0) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return slot;
    }

    /** getBlock. */
    public class_2248 method_26204() {
        return block;
    }

    /** isOf. */
    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }

    /** isIn: no block of the stand-in carries a tag. */
    public boolean method_26164(class_6862<class_2248> tag) {
        return false;
    }

    /** isAir. */
    public boolean method_26215() {
        return block.isAir();
    }

    /** isReplaceable. */
    public boolean method_45474() {
        return block.isReplaceable();
    }

    /** getLuminance. */
    public int method_26213() {
        return block.luminance();
    }

    /** getOpacity: the block's own, else 15 for an opaque full cube and 0 otherwise. */
    public int method_26193() {
        int opacity = block.opacity();
        return opacity >= 0 ? opacity : method_26216() ? 15 : 0;
    }

    /** isOpaqueFullCube. */
    public boolean method_26216() {
        return block.isOpaque() && block.collisionShape(this).isFullCube();
    }

    /** getCollisionShape. */
    public class_265 method_26220(class_1922 world, class_2338 pos) {
        return block.collisionShape(this);
    }

    /** isFullCube. */
    public boolean method_26234(class_1922 world, class_2338 pos) {
        return block.collisionShape(this).isFullCube();
    }

    /** getFluidState. */
    public class_3610 method_26227() {
        return block.fluidState(this);
    }

    @Override
    public String toString() {
        StringJoiner text = new StringJoiner(",", block + "[", "]");
        for (int i = 0; i < values.length; i++) {
            text.add(block.properties().get(i) + "=" + String.valueOf(values[i]).toLowerCase());
        }
        return values.length == 0 ? block.toString() : text.toString();
    }
}
