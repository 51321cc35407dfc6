package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's Screen; not the game. */
public abstract class class_437 {

    protected class_310 field_22787;
    /** width. */
    public int field_22789;
    /** height. */
    public int field_22790;
    /** textRenderer. */
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();

    protected class_437(class_2561 title) {
    }

    /** init(client, width, height), as setScreen calls it. */
    public final void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = new class_327();
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }

    /** init. */
    protected void method_25426() {
    }

    /** addDrawableChild. */
    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    /** clearAndInit. */
    protected void method_41843() {
        children.clear();
        method_25426();
    }

    /** close. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** render: the widgets. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : children) {
            child.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** Host side: the widgets, in the order added. */
    public List<class_339> children() {
        return children;
    }
}
