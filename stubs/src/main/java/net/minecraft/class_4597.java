package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Stand-in for the game's VertexConsumerProvider; not the game. */
public interface class_4597 {

    /** getBuffer. */
    class_4588 getBuffer(class_1921 layer);

    /** Host side: one vertex: its position (after the matrix) and argb colour. */
    final class Vertex {
        public float x, y, z;
        public int color;
    }

    /** VertexConsumerProvider.Immediate: vertices wait per layer until drawn; the host reads drawn(). */
    class class_4598 implements class_4597 {

        private final Map<class_1921, List<Vertex>> pending = new LinkedHashMap<>();
        private final Map<class_1921, List<Vertex>> drawn = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return new Buffer(pending.computeIfAbsent(layer, l -> new ArrayList<>()));
        }

        /** draw: every layer's waiting vertices are drawn. */
        public void method_22993() {
            pending.forEach((layer, vertices) -> drawn.computeIfAbsent(layer, l -> new ArrayList<>()).addAll(vertices));
            pending.clear();
        }

        /** Host side: the vertices drawn so far, per render layer (clear it for a new frame). */
        public Map<class_1921, List<Vertex>> drawn() {
            return drawn;
        }

        private static final class Buffer implements class_4588 {

            private final List<Vertex> vertices;
            private Vertex current;

            Buffer(List<Vertex> vertices) {
                this.vertices = vertices;
            }

            @Override
            public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
                Vector3f at = matrix.transformPosition(x, y, z, new Vector3f());
                current = new Vertex();
                current.x = at.x;
                current.y = at.y;
                current.z = at.z;
                vertices.add(current);
                return this;
            }

            @Override
            public class_4588 method_39415(int argb) {
                current.color = argb;
                return this;
            }

            @Override
            public class_4588 method_22914(float x, float y, float z) {
                return this;
            }
        }
    }
}
