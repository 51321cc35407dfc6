package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;

/** Stand-in for the game's MatrixStack (position matrices only); not the game. */
public class class_4587 {

    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f()));
    }

    /** push. */
    public void method_22903() {
        stack.push(new class_4665(new Matrix4f(method_23760().position)));
    }

    /** pop. */
    public void method_22909() {
        stack.pop();
    }

    /** translate. */
    public void method_22904(double x, double y, double z) {
        method_23760().position.translate((float) x, (float) y, (float) z);
    }

    /** peek. */
    public class_4665 method_23760() {
        return stack.peek();
    }

    /** MatrixStack.Entry. */
    public static final class class_4665 {

        /**
         * Only a position matrix is kept, while the game's entry also holds a normal matrix.
         */
        private final Matrix4f position;

        class_4665(Matrix4f position) {
            this.position = position;
        }

        /** getPositionMatrix. */
        public Matrix4f method_23761() {
            return position;
        }
    }
}
