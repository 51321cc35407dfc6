/*
 * Reads an on/off setting from text, taking only true or false in any letter case.
 */
package net.valnenia.client.module.setting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** An on/off setting. */
@Environment(EnvType.CLIENT)
public final class BooleanSetting extends Setting<Boolean> {

  public BooleanSetting(String name, boolean value) {
    super(name, value);
  }

  @Override
  protected Boolean fromText(String text) {
    // Only true or false; anything else is refused
    if (text.equalsIgnoreCase("true")) {
      return true;
    }
    if (text.equalsIgnoreCase("false")) {
      return false;
    }
    // ValneniaConfig.load catches this and keeps the default, as for a saved "yes".
    throw new IllegalArgumentException(name() + ": expected true or false, got " + text);
  }
}
