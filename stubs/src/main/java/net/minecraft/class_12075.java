package net.minecraft;

import org.joml.Quaternionf;

/** Stand-in for the game's camera render state; not the game. */
public class class_12075 {

    /** Whether the camera is ready. */
    public boolean field_63079;
    /** The camera position. */
    public class_243 field_63078;
    /** The camera's block position. */
    public class_2338 field_63077;
    /** The camera orientation. */
    public Quaternionf field_63081;
}
