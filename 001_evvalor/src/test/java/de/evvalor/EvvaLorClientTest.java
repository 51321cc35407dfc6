/*
 * Drives the game by hand to check how the menu opens: each test starts with the mod started once
 * and no screen shown, and a key press or the command only shows its effect after mc.tick().
 */
package de.evvalor;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EvvaLorClientTest {

    private final class_310 mc = class_310.method_1551();

    @BeforeEach
    void start() {
        TestHost.start();
        mc.method_1507(null);
        mc.tick();
    }

    @Test
    void keyUOpensTheMenuOnlyWhileNoScreenIsShown() {
        class_304.press(85);
        mc.tick();
        class_437 menu = mc.field_1755;
        assertInstanceOf(EvvaLorScreen.class, menu);
        // Two more presses while the menu is shown must neither close it nor replace it with a new
        // instance.
        class_304.press(85);
        class_304.press(85);
        mc.tick();
        assertSame(menu, mc.field_1755);
    }

    @Test
    void commandOpensTheMenuOnTheNextTick() throws Exception {
        TestHost.DISPATCHER.execute("evvalor", null);
        assertNull(mc.field_1755);
        mc.tick();
        assertInstanceOf(EvvaLorScreen.class, mc.field_1755);
    }
}
