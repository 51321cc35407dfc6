/*
 * Checks EvvaLorConfig.load and save against the file TestHost points into target/, starting each
 * test with no file and all four switches on.
 */
package de.evvalor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EvvaLorConfigTest {

    static final Path FILE = TestHost.configFile();

    @BeforeEach
    void reset() throws Exception {
        Files.deleteIfExists(FILE);
        TestHost.allOn();
    }

    @Test
    void noFileKeepsTheDefaults() {
        // Set false first so the test can tell that load without a file leaves the values
        // untouched rather than writing defaults.
        EvvaLorClient.enabled = false;
        EvvaLorConfig.load();
        assertFalse(EvvaLorClient.enabled);
        assertTrue(EvvaLorClient.hideBorder && EvvaLorClient.hideDisplayEntities && EvvaLorClient.hideParticles);
    }

    @Test
    void missingKeyReadsTrueAndAnyOtherValueFalse() throws Exception {
        // Traced: TRUE reads as true, yes and the empty value read false, and the absent
        // hideDisplayEntities key reads true even though it is set false just below.
        Files.writeString(FILE, "enabled=TRUE\nhideBorder=yes\nhideParticles=\n");
        EvvaLorClient.hideDisplayEntities = false;
        EvvaLorConfig.load();
        assertTrue(EvvaLorClient.enabled);
        assertFalse(EvvaLorClient.hideBorder);
        assertTrue(EvvaLorClient.hideDisplayEntities);
        assertFalse(EvvaLorClient.hideParticles);
    }

    @Test
    void saveThenLoadKeepsTheValues() {
        EvvaLorClient.hideBorder = false;
        EvvaLorClient.hideParticles = false;
        EvvaLorConfig.save();
        TestHost.allOn();
        EvvaLorConfig.load();
        assertTrue(EvvaLorClient.enabled && EvvaLorClient.hideDisplayEntities);
        assertFalse(EvvaLorClient.hideBorder || EvvaLorClient.hideParticles);
    }
}
