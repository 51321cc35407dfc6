package net.valnenia.client.util;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10366;
import net.minecraft.class_11286;
import net.minecraft.class_12075;
import net.minecraft.class_12160;
import net.minecraft.class_12180;
import net.minecraft.class_12185;
import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Quaternionf;

/**
 * Collects overlay submissions while an Iris shader pack is in use and replays them later with the
 * given fog. Without a shader pack {@link #capture} answers {@code null}. Iris is reached reflectively.
 */
@Environment(EnvType.CLIENT)
public final class ShaderOverlay {
    /** Bound {@code IrisApi.isShaderPackInUse}, or {@code null} when Iris is absent or unreachable. */
    private static final MethodHandle SHADER_PACK_IN_USE = irisProbe();

    /** Holds the submissions captured through {@link #capture} until {@link #render} drains them. */
    private static final class_12185 COLLECTOR = new class_12185();

    /**
     * Created on the first render that has something to draw, then reused.
     */
    private static class_11286 projectionBuffer;

    private ShaderOverlay() {
    }

    private static MethodHandle irisProbe() {
        // Without the Iris mod, no reflection is attempted.
        if (!FabricLoader.getInstance().isModLoaded("iris")) {
            return null;
        }
        try {
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            Object instance = api.getMethod("getInstance").invoke(null);
            return MethodHandles.publicLookup()
                    .findVirtual(api, "isShaderPackInUse", MethodType.methodType(boolean.class))
                    .bindTo(instance);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    /** Whether a shader pack is actually producing the image - having Iris installed is not enough. */
    public static boolean shaderPackInUse() {
        if (SHADER_PACK_IN_USE == null) {
            return false;
        }
        try {
            // invokeExact needs the exact type ()boolean; casting to Boolean would make the call
            // throw.
            return (boolean) SHADER_PACK_IN_USE.invokeExact();
        } catch (Throwable t) {
            // A failing call is treated as no shader pack.
            return false;
        }
    }

    /**
     * A capture feeding this class's own collector, or {@code null} when no shader pack is in use.
     * Anything still queued from before is discarded first.
     */
    public static class_12180.class_12181 capture() {
        if (!shaderPackInUse()) {
            return null;
        }
        // Draining here discards submissions that were never rendered.
        if (pending()) {
            COLLECTOR.method_75558();
        }
        return class_12180.method_75554(COLLECTOR);
    }

    /** Whether anything is queued to draw. */
    public static boolean pending() {
        return !COLLECTOR.method_75560().isEmpty();
    }

    /**
     * Draws what was queued: the standard part with {@code fog}, then the on-top part over a cleared
     * depth buffer with {@code onTopFog}.
     */
    public static void render(class_4184 camera, Matrix4f viewRotation, Matrix4f projection,
            GpuBufferSlice fog, GpuBufferSlice onTopFog) {
        if (!pending()) {
            return;
        }
        class_12160 behind = new class_12160();
        class_12160 front = new class_12160();
        long now = class_156.method_658();
        // Draining empties the collector. Each submission goes to front or behind depending on
        // method_75562.
        for (class_12185.class_12186 instance : COLLECTOR.method_75558()) {
            instance.method_75563().method_75531(
                    instance.method_75562() ? front : behind,
                    instance.method_75857(now));
        }
        // Sorting can leave both parts empty even though something was queued.
        if (behind.method_76659() && front.method_76659()) {
            return;
        }
        class_12075 state = new class_12075();
        state.field_63079 = camera.method_19332();
        state.field_63078 = camera.method_71156();
        state.field_63077 = camera.method_19328();
        state.field_63081 = new Quaternionf(camera.method_23767());
        class_310 mc = class_310.method_1551();
        if (projectionBuffer == null) {
            projectionBuffer = new class_11286("anubis overlay");
        }
        class_4597.class_4598 buffers = mc.method_22940().method_23000();
        class_4587 poseStack = new class_4587();
        Matrix4fStack modelView = RenderSystem.getModelViewStack();
        GpuBufferSlice previousFog = RenderSystem.getShaderFog();
        // The backup comes before the projection is replaced, and the push before the multiply.
        // The finally block undoes all three even if drawing throws.
        RenderSystem.backupProjectionMatrix();
        RenderSystem.setProjectionMatrix(projectionBuffer.method_71123(projection), class_10366.field_54953);
        modelView.pushMatrix();
        modelView.mul(viewRotation);
        try {
            if (!behind.method_76659()) {
                RenderSystem.setShaderFog(fog);
                behind.method_75477(poseStack, buffers, state, viewRotation);
                // The behind part is flushed before the depth clear, so it is still tested against
                // the scene's depth.
                buffers.method_22993();
            }
            // The on-top part is drawn after clearing the main depth buffer.
            if (!front.method_76659()) {
                RenderSystem.getDevice().createCommandEncoder()
                        .clearDepthTexture(mc.method_1522().method_30278(), 1.0);
                RenderSystem.setShaderFog(onTopFog);
                front.method_75477(poseStack, buffers, state, viewRotation);
                buffers.method_22993();
            }
        } finally {
            modelView.popMatrix();
            RenderSystem.restoreProjectionMatrix();
            RenderSystem.setShaderFog(previousFog);
        }
    }
}
