package net.minecraft;

/** Stand-in for the game's RenderTickCounter; not the game. */
public class class_9779 {

    /** getTickProgress: the stand-in draws each frame on a tick. */
    public float method_60637(boolean ignoreFreeze) {
        return 0;
    }
}
