package net.minecraft;

/** Stand-in for the game's PendingUpdateManager (the client's block interaction sequence); not the game. */
public class class_7202 {

    private int sequence;

    /** getSequence. */
    public int method_41942() {
        return sequence;
    }

    /** Host side: the next interaction starts; returns its sequence. */
    public int increment() {
        return ++sequence;
    }
}
