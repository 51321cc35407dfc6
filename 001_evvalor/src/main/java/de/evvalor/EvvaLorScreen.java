/*
 * Shows a menu of four toggle buttons and two action buttons, all centered in a column W pixels
 * wide. Each toggle reads and writes one EvvaLorClient field through a getter and setter pair. On
 * each click it relabels itself, saves the config and then calls refreshStates. refreshStates uses
 * the four button fields, so it works only after method_25426 has assigned all of them. Rendering
 * adds a bold title and a grey hint line above the buttons.
 */
package de.evvalor;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

/**
 * The Duel FPS menu: four toggle buttons, each showing AN/AUS and
 * carrying a mouseover tooltip explaining exactly what it does.
 */
public class EvvaLorScreen extends class_437 {

    /**
     * Button width and height in pixels. GAP is the vertical space between stacked sub-toggles.
     */
    private static final int W = 220;
    private static final int H = 22;
    private static final int GAP = 6;

    private class_4185 master;
    private class_4185 border;
    private class_4185 display;
    private class_4185 particles;

    public EvvaLorScreen() {
        super(class_2561.method_43470("Duel FPS"));
    }

    /**
     * Builds "name: AN" with AN in green (0x55FF55), or "name: AUS" with AUS in red (0xFF5555).
     */
    private static class_2561 label(String name, boolean on) {
        return class_2561.method_43470(name + ": ")
                .method_10852(class_2561.method_43470(on ? "AN" : "AUS")
                        .method_27694(s -> s.method_36139(on ? 0x55FF55 : 0xFF5555)));
    }

    /**
     * The handler inverts the value read through get at click time, not a value captured when the
     * button was built. The x position centers the button: on a 320-wide screen it is 160 - 110 =
     * 50.
     */
    private class_4185 toggle(int y, String name, BooleanSupplier get, Consumer<Boolean> set, String tip) {
        return method_37063(class_4185.method_46430(label(name, get.getAsBoolean()), b -> {
            set.accept(!get.getAsBoolean());
            b.method_25355(label(name, get.getAsBoolean()));
            EvvaLorConfig.save();
            refreshStates();
        }).method_46434(field_22789 / 2 - W / 2, y, W, H).method_46436(class_7919.method_47407(class_2561.method_43470(tip))).method_46431());
    }

    @Override
    protected void method_25426() {
        // On a 240-high screen the rows land at y = 50 (master), 90, 118, 146, and 186 for the
        // action row. The extra 40 px steps set the master switch and the action row apart.
        int y = field_22790 / 2 - 70;

        master = toggle(y, "Duel FPS (alles)", () -> EvvaLorClient.enabled, v -> EvvaLorClient.enabled = v,
                "Hauptschalter. AUS = alles normal wie vorher.");
        y += 40;

        border = toggle(y, "Border / Kuppel ausblenden", () -> EvvaLorClient.hideBorder, v -> EvvaLorClient.hideBorder = v,
                "Schaltet das Border-Rendering ab.");
        y += H + GAP;

        display = toggle(y, "Display-Entities ausblenden", () -> EvvaLorClient.hideDisplayEntities, v -> EvvaLorClient.hideDisplayEntities = v,
                "Versteckt die Hexagon-Kugel, wenn der Server sie aus Display-Entities baut.");
        y += H + GAP;

        particles = toggle(y, "Partikel ausblenden", () -> EvvaLorClient.hideParticles, v -> EvvaLorClient.hideParticles = v,
                "Entfernt alle Partikel (Kuppel-Ringe, Funken usw.).");
        y += 40;

        // Forces all four toggles on, saves them, then calls method_41843. The toggle labels are
        // not relabelled in this handler itself.
        method_37063(class_4185.method_46430(class_2561.method_43470("Alles auf Max-FPS"), b -> {
            EvvaLorClient.hideParticles = true;
            EvvaLorClient.hideDisplayEntities = true;
            EvvaLorClient.hideBorder = true;
            EvvaLorClient.enabled = true;
            EvvaLorConfig.save();
            method_41843();
        }).method_46434(field_22789 / 2 - W / 2, y, W / 2 - 3, H).method_46431());

        // This shares the row with the max-FPS button. Each button is W/2 - 3 = 107 px wide,
        // leaving a 6 px gap around the center.
        method_37063(class_4185.method_46430(class_2561.method_43470("Fertig"), b -> method_25419())
                .method_46434(field_22789 / 2 + 3, y, W / 2 - 3, H).method_46431());

        // Sets the initial clickable state, and must come after all four toggle fields are
        // assigned.
        refreshStates();
    }

    /**
     * Only the three sub-toggles follow the master switch. The master button itself is never made
     * inactive, so it can always be switched back on.
     */
    private void refreshStates() {
        boolean on = EvvaLorClient.enabled;
        border.field_22763 = on;
        display.field_22763 = on;
        particles.field_22763 = on;
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The title and hint are drawn after the superclass pass, at 100 and 88 px above center.
        // Both sit above the first toggle, which starts 70 px above center.
        super.method_25394(ctx, mouseX, mouseY, delta);
        ctx.method_27534(field_22793, class_2561.method_43470("Duel FPS").method_27694(s -> s.method_10982(true)),
                field_22789 / 2, field_22790 / 2 - 100, 0xFFFFFF);
        ctx.method_27534(field_22793, class_2561.method_43470("Klicke zum An-/Ausschalten"),
                field_22789 / 2, field_22790 / 2 - 88, 0xAAAAAA);
    }
}
