/*
 * Works the menu through the open screen's children: row 0 is the master switch, rows 1 to 3 the
 * sub-switches (1 is the border, 3 the particles), row 4 the max FPS button and row 5 done. Labels
 * are read again after each click, so the screen must refresh them at once.
 */
package de.evvalor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4185;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EvvaLorScreenTest {

    private final class_310 mc = class_310.method_1551();

    @BeforeEach
    void open() throws Exception {
        Files.deleteIfExists(TestHost.configFile());
        TestHost.allOn();
        // Particles start off so row 3 shows the off label and colour while the other rows show
        // on.
        EvvaLorClient.hideParticles = false;
        mc.method_1507(new EvvaLorScreen());
    }

    private List<class_339> rows() {
        return mc.field_1755.children();
    }

    private String label(int row) {
        return rows().get(row).method_25369().getString();
    }

    @Test
    void labelsFollowTheSwitches() {
        assertEquals("Duel FPS (alles): AN", label(0));
        assertEquals("Partikel ausblenden: AUS", label(3));
        // In the off state the label's first sibling carries the colour 0xFF5555.
        assertEquals(0xFF5555, rows().get(3).method_25369().getSiblings().get(0).getStyle().color());
        ((class_4185) rows().get(3)).click();
        assertTrue(EvvaLorClient.hideParticles);
        assertEquals("Partikel ausblenden: AN", label(3));
    }

    @Test
    void masterOffGreysTheThreeAndOnAgainUngreysThem() {
        class_4185 master = (class_4185) rows().get(0);
        master.click();
        assertFalse(EvvaLorClient.enabled);
        assertEquals("Duel FPS (alles): AUS", label(0));
        // Once the master is off, only it stays active (field_22763 true); the three rows below
        // turn false, and a click on one changes nothing.
        assertTrue(master.field_22763);
        for (int i = 1; i <= 3; i++) {
            assertFalse(rows().get(i).field_22763);
        }
        ((class_4185) rows().get(1)).click();
        assertTrue(EvvaLorClient.hideBorder, "a greyed switch takes no click");
        master.click();
        for (int i = 1; i <= 3; i++) {
            assertTrue(rows().get(i).field_22763);
        }
    }

    @Test
    void maxFpsTurnsAllOnAndSaves() throws Exception {
        EvvaLorClient.enabled = false;
        EvvaLorClient.hideBorder = false;
        ((class_4185) rows().get(4)).click();
        assertTrue(EvvaLorClient.enabled && EvvaLorClient.hideBorder && EvvaLorClient.hideDisplayEntities
                && EvvaLorClient.hideParticles);
        assertEquals("Partikel ausblenden: AN", label(3));
        // Max FPS also makes the greyed rows active again and writes all four keys to the config
        // file.
        assertTrue(rows().get(1).field_22763);
        assertTrue(Files.readAllLines(TestHost.configFile()).containsAll(
                List.of("enabled=true", "hideBorder=true", "hideDisplayEntities=true", "hideParticles=true")));
    }

    @Test
    void doneCloses() {
        ((class_4185) rows().get(5)).click();
        assertNull(mc.field_1755);
    }
}
