package net.minecraft;

import java.util.function.Predicate;

/** Stand-in for the game's ChunkSection (16x16x16 block states, local coordinates 0..15); not the game. */
public class class_2826 {

    private final class_2841<class_2680> states = new class_2841<>(class_2246.field_10124.method_9564());

    /** getBlockState. */
    public class_2680 method_12254(int x, int y, int z) {
        return states.get(x, y, z);
    }

    /** Host side: sets the state at local coordinates and returns the one it replaced. */
    public class_2680 setBlockState(int x, int y, int z, class_2680 state) {
        return states.set(x, y, z, state);
    }

    /** isEmpty: every block is air. */
    public boolean method_38292() {
        return !states.method_19526(state -> !state.method_26215());
    }

    /** hasAny: whether some block passes the test. */
    public boolean method_19523(Predicate<class_2680> test) {
        return states.method_19526(test);
    }

    /** getBlockStateContainer. */
    public class_2841<class_2680> method_12265() {
        return states;
    }
}
