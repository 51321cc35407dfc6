package net.minecraft;

/** Stand-in for the game's HitResult; not the game. */
public abstract class class_239 {

    protected final class_243 pos;

    protected class_239(class_243 pos) {
        this.pos = pos;
    }

    /** getPos. */
    public class_243 method_17784() {
        return pos;
    }

    /** getType. */
    public abstract class_240 method_17783();

    /** HitResult.Type (only MISS is named by the code). */
    public enum class_240 {
        /** MISS. */
        field_1333,
        BLOCK,
        ENTITY
    }
}
