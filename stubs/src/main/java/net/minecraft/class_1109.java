package net.minecraft;

/** Stand-in for the game's PositionedSoundInstance; not the game. */
public class class_1109 implements class_1113 {

    private final class_3414 sound;

    private class_1109(class_3414 sound) {
        this.sound = sound;
    }

    /** master: a UI sound. */
    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109(sound);
    }

    /** Host side: the sound event. */
    public class_3414 sound() {
        return sound;
    }
}
