package net.valnenia.client.module.setting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** A number between min and max, snapped to its step when one is set. */
@Environment(EnvType.CLIENT)
public final class NumberSetting extends Setting<Float> {
  private final float min;
  private final float max;
  private float step;

  public NumberSetting(String name, float value, float min, float max) {
    super(name, value);
    this.min = min;
    this.max = max;
  }

  /** Values snap to min + k * step. */
  public NumberSetting step(float step) {
    this.step = step;
    return this;
  }

  /** The value rounded to the nearest int. */
  public int getInt() {
    return Math.round(get());
  }

  @Override
  protected Float accept(Float value) {
    if (value == null || !(value >= min && value <= max)) {
      throw new IllegalArgumentException(name() + ": expected " + asText(min) + " to " + asText(max)
          + ", got " + value);
    }
    if (step <= 0) {
      return value;
    }
    // Snap, then keep within the range when the last step overshoots
    return Math.min(max, min + Math.round((value - min) / step) * step);
  }

  @Override
  protected Float fromText(String text) {
    try {
      return Float.parseFloat(text);
    } catch (NumberFormatException e) {
      throw new IllegalArgumentException(name() + ": not a number: " + text);
    }
  }

  @Override
  public String asString() {
    return asText(get());
  }

  /** Whole numbers without the ".0". */
  private static String asText(float value) {
    return value == (int) value ? Integer.toString((int) value) : Float.toString(value);
  }
}
