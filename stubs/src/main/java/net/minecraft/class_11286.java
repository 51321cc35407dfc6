package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import org.joml.Matrix4f;

/** Stand-in for the game's projection matrix buffer; not the game. */
public class class_11286 {

    public class_11286(String name) {
    }

    /** Uploads a projection matrix: the slice holds a copy of it. */
    public GpuBufferSlice method_71123(Matrix4f projection) {
        return new GpuBufferSlice(new Matrix4f(projection));
    }
}
