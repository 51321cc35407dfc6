package net.minecraft;

import java.util.UUID;

/** Stand-in for the game's PlayerListEntry (one line of the server's player list); not the game. */
public class class_640 {

    private final UUID uuid;
    private int latency;

    public class_640(UUID uuid, int latency) {
        this.uuid = uuid;
        this.latency = latency;
    }

    public UUID uuid() {
        return uuid;
    }

    /** getLatency: ping in milliseconds. */
    public int method_2959() {
        return latency;
    }

    /** Host side: a new ping. */
    public void setLatency(int latency) {
        this.latency = latency;
    }
}
