package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import net.minecraft.class_10366;

import org.joml.Matrix4fStack;

/** Stand-in for the game's RenderSystem (matrices, fog, device); not the game. */
public final class RenderSystem {

    private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);
    /**
     * This device only counts depth clears and ignores the depth value, whereas the game's command
     * encoder clears the texture on the GPU.
     */
    private static final GpuDevice DEVICE = () -> (texture, depth) -> texture.depthClears++;

    private static GpuBufferSlice projection;
    private static class_10366 projectionType;
    private static GpuBufferSlice savedProjection;
    private static class_10366 savedProjectionType;
    private static GpuBufferSlice shaderFog;

    private RenderSystem() {
    }

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW;
    }

    public static GpuBufferSlice getShaderFog() {
        return shaderFog;
    }

    public static void setShaderFog(GpuBufferSlice fog) {
        shaderFog = fog;
    }

    public static void setProjectionMatrix(GpuBufferSlice matrix, class_10366 type) {
        projection = matrix;
        projectionType = type;
    }

    public static void backupProjectionMatrix() {
        savedProjection = projection;
        savedProjectionType = projectionType;
    }

    public static void restoreProjectionMatrix() {
        projection = savedProjection;
        projectionType = savedProjectionType;
    }

    /** Host side: the projection matrix in use. */
    public static GpuBufferSlice projection() {
        return projection;
    }

    public static GpuDevice getDevice() {
        return DEVICE;
    }
}
