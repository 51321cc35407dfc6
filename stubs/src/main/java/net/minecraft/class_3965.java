package net.minecraft;

/** Stand-in for the game's BlockHitResult; not the game. */
public class class_3965 extends class_239 {

    private final class_2350 side;
    private final class_2338 blockPos;
    private final boolean missed;

    public class_3965(class_243 pos, class_2350 side, class_2338 blockPos, boolean missed) {
        super(pos);
        this.side = side;
        this.blockPos = blockPos;
        this.missed = missed;
    }

    /** getType. */
    @Override
    public class_240 method_17783() {
        return missed ? class_240.field_1333 : class_240.BLOCK;
    }

    /** getSide: the face hit (for a miss, the way the ray went). */
    public class_2350 method_17780() {
        return side;
    }

    /** Host side: the block hit (for a miss, the block at the ray's end). */
    public class_2338 blockPos() {
        return blockPos;
    }
}
