package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Fabric Loader; not the real Fabric Loader. The host sets the config folder
 * (default: "config" under the working folder) and which other mods count as loaded.
 */
public final class FabricLoader {

    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path configDir = Path.of("config");
    private final Set<String> loadedMods = new HashSet<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Like the real loader, the folder exists once asked for. */
    public Path getConfigDir() {
        try {
            return Files.createDirectories(configDir.toAbsolutePath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean isModLoaded(String id) {
        return loadedMods.contains(id);
    }

    /** Host side: where config files go. */
    public void setConfigDir(Path dir) {
        configDir = dir;
    }

    /** Host side: marks another mod as loaded or not. */
    public void setModLoaded(String id, boolean loaded) {
        if (loaded) {
            loadedMods.add(id);
        } else {
            loadedMods.remove(id);
        }
    }
}
