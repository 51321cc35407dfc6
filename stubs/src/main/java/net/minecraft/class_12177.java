package net.minecraft;

import java.util.function.BiConsumer;

import org.joml.Matrix4f;

/** Stand-in for the game's render command sink; not the game. Submissions are replayed into it. */
public interface class_12177 {

    /** Host side: queues a draw into a layer; the drawer writes world-space vertices with the given pose. */
    void submit(class_1921 layer, BiConsumer<Matrix4f, class_4588> drawer);
}
