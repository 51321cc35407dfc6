package net.minecraft;

/** Stand-in for the game's ClickableWidget; not the game. */
public abstract class class_339 {

    /** active. */
    public boolean field_22763 = true;

    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** setMessage. */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** getMessage. */
    public class_2561 method_25369() {
        return message;
    }

    /** render: the message centred, grey while inactive. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws the message directly, unlike the game's widget, which also tracks visibility and
        // hover state.
        context.method_27534(null, message, x + width / 2, y + (height - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }
}
