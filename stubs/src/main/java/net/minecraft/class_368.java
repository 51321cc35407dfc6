package net.minecraft;

/** Stand-in for the game's Toast; not the game. */
public interface class_368 {

    /** draw. */
    void method_1986(class_332 context, class_327 textRenderer, long startTime);

    /** update: the toast is told the time (ms) of the frame. */
    void method_61989(class_374 manager, long time);

    /** getVisibility. */
    class_369 method_61988();

    /** getType: toasts of one class and type are one toast. */
    Object method_1987();

    /** Toast.Visibility. */
    enum class_369 {
        /** SHOW. */
        field_2210,
        /** HIDE. */
        field_2209
    }
}
