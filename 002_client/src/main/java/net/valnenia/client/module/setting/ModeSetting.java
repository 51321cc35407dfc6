package net.valnenia.client.module.setting;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** One choice out of a fixed list of modes. */
@Environment(EnvType.CLIENT)
public final class ModeSetting extends Setting<String> {
  private final List<String> modes;

  public ModeSetting(String name, String value, String... modes) {
    super(name, value);
    this.modes = List.of(modes);
  }

  /** Whether the current mode is this one. */
  public boolean is(String mode) {
    return get().equals(mode);
  }

  @Override
  protected String accept(String value) {
    if (!modes.contains(value)) {
      throw new IllegalArgumentException(name() + ": expected one of " + modes + ", got " + value);
    }
    return value;
  }

  @Override
  protected String fromText(String text) {
    return text;
  }
}
