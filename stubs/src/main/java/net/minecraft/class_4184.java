package net.minecraft;

import org.joml.Quaternionf;

/** Stand-in for the game's Camera; not the game. The host places it and turns its rotation. */
public class class_4184 {

    private class_243 pos = new class_243(0, 0, 0);
    private final Quaternionf rotation = new Quaternionf();
    private boolean ready;

    /** getPos. */
    public class_243 method_19326() {
        return pos;
    }

    /** The camera position (as getPos). */
    public class_243 method_71156() {
        return pos;
    }

    /** getBlockPos. */
    public class_2338 method_19328() {
        return new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351),
                (int) Math.floor(pos.field_1350));
    }

    /** isReady. */
    public boolean method_19332() {
        return ready;
    }

    /** getRotation: the orientation (it looks along -Z); the host may set it in place. */
    public Quaternionf method_23767() {
        return rotation;
    }

    /** Host side: puts the camera at a position; it is ready from then on. */
    public void setPos(double x, double y, double z) {
        pos = new class_243(x, y, z);
        ready = true;
    }
}
