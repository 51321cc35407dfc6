package net.minecraft;

/** Stand-in for the game's AbstractRedstoneGateBlock (repeater, comparator); not the game. */
public class class_2312 extends class_2248 {

    /** Host side: a gate with the horizontal facing and the given properties, e.g. delay or comparator mode. */
    public class_2312(String id, class_2769<?>... more) {
        super(id, facingAnd(more));
        shape(class_265.box(0, 0, 0, 1, 0.125, 1));
    }

    private static class_2769<?>[] facingAnd(class_2769<?>[] more) {
        class_2769<?>[] all = new class_2769<?>[more.length + 1];
        all[0] = class_2741.field_12481;
        System.arraycopy(more, 0, all, 1, more.length);
        return all;
    }
}
