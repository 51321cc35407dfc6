package net.valnenia.client;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.valnenia.client.module.ClientModule;
import net.valnenia.client.module.setting.Setting;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

/**
 * The modules' settings in {@code config/valnenia.properties}: {@code <module>.enabled},
 * {@code <module>.version} and {@code <module>.<setting>}.
 */
@Environment(EnvType.CLIENT)
public final class ValneniaConfig {

  private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("valnenia.properties");

  private static List<ClientModule> modules = List.of();

  private ValneniaConfig() {
  }

  /**
   * Applies the saved values, migrates an older saved version, switches the enabled modules on,
   * and from then on saves after every change of a setting.
   */
  public static void load(List<ClientModule> all) {
    modules = all;
    Properties p = new Properties();
    if (Files.exists(FILE)) {
      try (Reader in = Files.newBufferedReader(FILE)) {
        p.load(in);
      } catch (IOException ignored) {
        // An unreadable file keeps the defaults
      }
    }
    for (ClientModule module : all) {
      for (Map.Entry<String, Setting<?>> entry : module.settings().entrySet()) {
        String saved = p.getProperty(module.id() + "." + entry.getKey());
        if (saved != null) {
          try {
            entry.getValue().parse(saved);
          } catch (IllegalArgumentException ignored) {
            // A saved value that no longer fits keeps the default
          }
        }
      }
      int version = 0;
      try {
        version = Integer.parseInt(p.getProperty(module.id() + ".version", "0").trim());
      } catch (NumberFormatException ignored) {
      }
      if (version < module.settingsVersion()) {
        module.migrateSettings(version);
      }
      module.settings().values().forEach(setting -> setting.onChange(ValneniaConfig::save));
      module.setEnabled(Boolean.parseBoolean(p.getProperty(module.id() + ".enabled")));
    }
    save();
  }

  public static void save() {
    Properties p = new Properties();
    for (ClientModule module : modules) {
      p.setProperty(module.id() + ".enabled", String.valueOf(module.isEnabled()));
      p.setProperty(module.id() + ".version", String.valueOf(module.settingsVersion()));
      module.settings().forEach((id, setting) -> p.setProperty(module.id() + "." + id, setting.asString()));
    }
    try (Writer out = Files.newBufferedWriter(FILE)) {
      p.store(out, "Valnenia");
    } catch (IOException ignored) {
      // The values in memory stay for this session either way
    }
  }
}
