package net.minecraft;

/** Stand-in for the game's GameJoinS2CPacket: the client joins, in a (new) world; not the game. */
public class class_2678 implements class_2596<class_634> {

    private final class_638 world;

    /** Host side: the packet that opens this world. */
    public class_2678(class_638 world) {
        this.world = world;
    }

    /** Host side: the world the client is now in. */
    public class_638 world() {
        return world;
    }
}
