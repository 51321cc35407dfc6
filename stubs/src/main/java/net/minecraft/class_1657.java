package net.minecraft;

/** Stand-in for the game's PlayerEntity; not the game. */
public class class_1657 extends class_1297 {

    private boolean spectator;

    public class_1657() {
        setSize(0.6, 1.8, 1.62);
        setHittable(true);
    }

    /** Host side: whether it is in spectator mode. */
    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    /** isSpectator. */
    @Override
    public boolean method_7325() {
        return spectator;
    }
}
