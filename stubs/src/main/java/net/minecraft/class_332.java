package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's DrawContext; not the game. It records the text and items it is asked to draw. */
public class class_332 {

    /** One piece of centred text drawn. */
    public record Drawn(class_2561 text) {
    }

    public final List<Drawn> drawn = new ArrayList<>();
    /** The item stacks drawn, in order. */
    public final List<class_1799> items = new ArrayList<>();

    /** drawCenteredTextWithShadow. */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        drawn.add(new Drawn(text));
    }

    /** drawItem. */
    public void method_51427(class_1799 stack, int x, int y) {
        items.add(stack);
    }
}
