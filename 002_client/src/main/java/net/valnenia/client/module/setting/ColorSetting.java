/*
 * Keeps a colour as one ARGB int and reads and writes it as #AARRGGBB text, so a saved value
 * parses back to the same int.
 */
package net.valnenia.client.module.setting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** A colour as ARGB, written #AARRGGBB. */
@Environment(EnvType.CLIENT)
public final class ColorSetting extends Setting<Integer> {

  public ColorSetting(String name, int argb) {
    super(name, argb);
  }

  public int argb() {
    return get();
  }

  public void setArgb(int argb) {
    set(argb);
  }

  /** The colour with its alpha replaced (0..255). */
  public int argbWithAlpha(int alpha) {
    // Keeps the low byte of alpha and the colour's RGB; 0x80FF0000 with alpha 255 gives
    // 0xFFFF0000.
    return (alpha & 0xFF) << 24 | argb() & 0xFFFFFF;
  }

  @Override
  protected Integer fromText(String text) {
    if (text.length() == 9 && text.startsWith("#")
        && text.chars().skip(1).allMatch(c -> Character.digit(c, 16) >= 0)) {
      // parseUnsignedInt turns values above 0x7FFFFFFF, such as #FF000000, into negative ints
      // instead of failing.
      return Integer.parseUnsignedInt(text.substring(1), 16);
    }
    throw new IllegalArgumentException(name() + ": expected a colour like #AARRGGBB, got " + text);
  }

  @Override
  public String asString() {
    return String.format("#%08X", argb());
  }
}
