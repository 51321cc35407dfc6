/*
 * Stores the four static toggles of EvvaLorClient in a Java properties file in the Fabric config
 * directory. load copies stored values into those fields and save writes the current fields back.
 * Any IOException is ignored in both, so a failed read leaves the fields as they were.
 */
package de.evvalor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Minimal properties-file persistence for the four toggles.
 */
public class EvvaLorConfig {

    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("evvalor.properties");

    public static void load() {
        // With no file yet, the fields keep the true defaults they are declared with in
        // EvvaLorClient.
        if (!Files.exists(FILE)) {
            return;
        }
        try (BufferedReader in = Files.newBufferedReader(FILE)) {
            Properties p = new Properties();
            p.load(in);
            // A missing key falls back to "true". Boolean.parseBoolean returns true only for
            // "true" in any case, so another value such as "yes" turns the toggle off.
            EvvaLorClient.enabled = Boolean.parseBoolean(p.getProperty("enabled", "true"));
            EvvaLorClient.hideBorder = Boolean.parseBoolean(p.getProperty("hideBorder", "true"));
            EvvaLorClient.hideDisplayEntities = Boolean.parseBoolean(p.getProperty("hideDisplayEntities", "true"));
            EvvaLorClient.hideParticles = Boolean.parseBoolean(p.getProperty("hideParticles", "true"));
        } catch (IOException ignored) {
        }
    }

    public static void save() {
        // Creates the file or truncates an existing one before the new values are written.
        try (BufferedWriter out = Files.newBufferedWriter(FILE)) {
            Properties p = new Properties();
            p.setProperty("enabled", String.valueOf(EvvaLorClient.enabled));
            p.setProperty("hideBorder", String.valueOf(EvvaLorClient.hideBorder));
            p.setProperty("hideDisplayEntities", String.valueOf(EvvaLorClient.hideDisplayEntities));
            p.setProperty("hideParticles", String.valueOf(EvvaLorClient.hideParticles));
            // Properties.store writes this text as a header comment line above the key=value
            // lines.
            p.store(out, "Duel FPS");
        } catch (IOException ignored) {
        }
    }
}
