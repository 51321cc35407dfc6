package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.joml.Matrix4f;

/** Stand-in for the game's render command queue; not the game. */
public class class_12160 implements class_12177 {

    private record Queued(class_1921 layer, BiConsumer<Matrix4f, class_4588> drawer) {
    }

    private final List<Queued> queued = new ArrayList<>();

    @Override
    public void submit(class_1921 layer, BiConsumer<Matrix4f, class_4588> drawer) {
        queued.add(new Queued(layer, drawer));
    }

    /** isEmpty. */
    public boolean method_76659() {
        return queued.isEmpty();
    }

    /** Renders what it holds into the buffers, relative to the camera of the state, and empties itself. */
    public void method_75477(class_4587 matrices, class_4597.class_4598 buffers, class_12075 camera, Matrix4f viewRotation) {
        matrices.method_22903();
        matrices.method_22904(-camera.field_63078.field_1352, -camera.field_63078.field_1351, -camera.field_63078.field_1350);
        for (Queued q : queued) {
            q.drawer().accept(matrices.method_23760().method_23761(), buffers.getBuffer(q.layer()));
        }
        matrices.method_22909();
        queued.clear();
    }
}
