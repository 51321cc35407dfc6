package net.minecraft;

/** Stand-in for the game's RenderTickCounter; not the game. The host sets the frame's tick progress. */
public class class_9779 {

    private float tickProgress;

    /** getTickProgress. */
    public float method_60637(boolean ignoreFreeze) {
        return tickProgress;
    }

    /** Host side: how far the frame is between two ticks (0 to 1). */
    public void setTickProgress(float tickProgress) {
        this.tickProgress = tickProgress;
    }
}
