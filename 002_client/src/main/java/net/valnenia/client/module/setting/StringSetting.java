/*
 * Keeps any text as its value; Setting.parse trims it first, so leading and trailing spaces are
 * dropped.
 */
package net.valnenia.client.module.setting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** A free text setting. */
@Environment(EnvType.CLIENT)
public final class StringSetting extends Setting<String> {

  public StringSetting(String name, String value) {
    super(name, value);
  }

  @Override
  protected String fromText(String text) {
    return text;
  }
}
