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
    return (alpha & 0xFF) << 24 | argb() & 0xFFFFFF;
  }

  @Override
  protected Integer fromText(String text) {
    String hex = text.startsWith("#") ? text.substring(1)
        : text.startsWith("0x") || text.startsWith("0X") ? text.substring(2) : null;
    // Six digits are opaque RGB, eight are ARGB
    if (hex != null && (hex.length() == 6 || hex.length() == 8)
        && hex.chars().allMatch(c -> Character.digit(c, 16) >= 0)) {
      int value = Integer.parseUnsignedInt(hex, 16);
      return hex.length() == 6 ? 0xFF000000 | value : value;
    }
    throw new IllegalArgumentException(name() + ": expected a colour like #AARRGGBB, got " + text);
  }

  @Override
  public String asString() {
    return String.format("#%08X", argb());
  }
}
