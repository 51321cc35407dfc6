package net.valnenia.client.module.setting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** A module setting: a named value with change listeners and a visibility rule. */
@Environment(EnvType.CLIENT)
public abstract class Setting<T> {
  private final String name;
  private final List<Runnable> listeners = new ArrayList<>();
  private BooleanSupplier visible = () -> true;
  private boolean hidden;
  private T value;

  protected Setting(String name, T value) {
    this.name = name;
    this.value = value;
  }

  /** The display name. */
  public String name() {
    return name;
  }

  public T get() {
    return value;
  }

  /** Sets the value; listeners run only when it really changed. */
  public void set(T value) {
    T next = accept(value);
    if (Objects.equals(next, this.value)) {
      return;
    }
    this.value = next;
    for (Runnable listener : listeners) {
      listener.run();
    }
  }

  /** The value as it will be stored, or IllegalArgumentException when it is not allowed. */
  protected T accept(T value) {
    return value;
  }

  /** Reads the value from text; throws IllegalArgumentException and changes nothing when it does not parse. */
  public void parse(String text) {
    set(fromText(text.trim()));
  }

  protected abstract T fromText(String text);

  /** The value as text that parse reads back. */
  public String asString() {
    return String.valueOf(value);
  }

  /** Shown only while the condition holds. */
  public void visibleWhen(BooleanSupplier condition) {
    this.visible = condition;
  }

  public boolean isVisible() {
    return visible.getAsBoolean();
  }

  /** Runs after each real change of the value. */
  public void onChange(Runnable listener) {
    listeners.add(listener);
  }

  /** The value is never shown: it is listed masked. */
  public void privateValue() {
    this.hidden = true;
  }

  public boolean isPrivate() {
    return hidden;
  }
}
