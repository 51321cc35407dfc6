package net.valnenia.client.module;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.valnenia.client.module.setting.BooleanSetting;
import net.valnenia.client.module.setting.Setting;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** A client feature that can be switched on and off, with its settings. */
@Environment(EnvType.CLIENT)
public abstract class ClientModule {
  private final String id;
  private final String name;
  private final String description;
  private final ModuleCategory category;
  private final Map<String, Setting<?>> settings = new LinkedHashMap<>();
  private BooleanSetting notifications;
  private boolean enabled;

  protected ClientModule(String id, String name, String description, ModuleCategory category) {
    this.id = id;
    this.name = name;
    this.description = description;
    this.category = category;
  }

  /** Adds a setting under its id, kept in the order added. */
  protected <T extends Setting<?>> T addSetting(String id, T setting) {
    settings.put(id, setting);
    return setting;
  }

  /** Adds the "Notifications" setting (on by default) once and returns it. */
  protected BooleanSetting usesNotifications() {
    if (notifications == null) {
      notifications = addSetting("notifications", new BooleanSetting("Notifications", true));
    }
    return notifications;
  }

  /** False where the module has no notifications setting. */
  public boolean notificationsOn() {
    return notifications != null && notifications.get();
  }

  protected void onEnable() {
  }

  protected void onDisable() {
  }

  public boolean isEnabled() {
    return enabled;
  }

  /** The hooks run only on a real change, after the state has switched. */
  public void setEnabled(boolean enabled) {
    if (this.enabled == enabled) {
      return;
    }
    this.enabled = enabled;
    if (enabled) {
      onEnable();
    } else {
      onDisable();
    }
  }

  public String id() {
    return id;
  }

  public String name() {
    return name;
  }

  /** The settings by id, in the order added. */
  public Map<String, Setting<?>> settings() {
    return Collections.unmodifiableMap(settings);
  }

  /** Version of the saved settings layout; raise it when migrateSettings gains a step. */
  public int settingsVersion() {
    return 0;
  }

  /** Updates values loaded from an older settings version. */
  public void migrateSettings(int savedVersion) {
  }
}
