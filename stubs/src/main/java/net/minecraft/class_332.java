package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's DrawContext; not the game. It records the text it is asked to draw. */
public class class_332 {

    /** One piece of centred text drawn. */
    public record Drawn(class_2561 text, int centerX, int y, int color) {
    }

    public final List<Drawn> drawn = new ArrayList<>();

    /** drawCenteredTextWithShadow. */
    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        drawn.add(new Drawn(text, centerX, y, color));
    }
}
