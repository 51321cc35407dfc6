package net.minecraft;

import org.joml.Matrix4f;

/** Stand-in for the game's VertexConsumer; not the game. */
public interface class_4588 {

    /** vertex: starts a vertex at the position transformed by the matrix. */
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    /** color (argb) of the current vertex. */
    class_4588 method_39415(int argb);

    /** normal of the current vertex. */
    class_4588 method_22914(float x, float y, float z);
}
