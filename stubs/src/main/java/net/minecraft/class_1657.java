package net.minecraft;

/** Stand-in for the game's PlayerEntity; not the game. */
public class class_1657 extends class_1297 {

    public class_1657() {
        setSize(0.6, 1.8, 1.62);
        setHittable(true);
    }

    /** isSpectator: the host's player never is. */
    @Override
    public boolean method_7325() {
        return false;
    }
}
