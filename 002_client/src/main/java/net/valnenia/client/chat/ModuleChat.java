package net.valnenia.client.chat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;
import net.valnenia.client.module.ClientModule;

/** Chat lines from a module: its name in brackets, then the message. */
@Environment(EnvType.CLIENT)
public final class ModuleChat {
  private static final int NAME_COLOR = 0x55FFFF;
  private static final int TEXT_COLOR = 0xFFFFFF;
  private static final int WARN_COLOR = 0xFFAA00;

  private ModuleChat() {
  }

  public static void send(ClientModule module, String message) {
    send(module, body().text(message));
  }

  public static void send(ClientModule module, Body body) {
    class_5250 line = colored("[" + module.name() + "] ", NAME_COLOR).method_10852(body.text);
    class_310.method_1551().field_1705.method_1743().method_1812(line);
  }

  /** A message to build from parts. */
  public static Body body() {
    return new Body();
  }

  private static class_5250 colored(String text, int rgb) {
    return class_2561.method_43470(text).method_27694(style -> style.method_36139(rgb));
  }

  /** A message: plain and warning parts in order. */
  public static final class Body {
    private final class_5250 text = class_2561.method_43470("");

    private Body() {
    }

    public Body text(String part) {
      text.method_10852(colored(part, TEXT_COLOR));
      return this;
    }

    /** A part in the warning colour. */
    public Body warn(String part) {
      text.method_10852(colored(part, WARN_COLOR));
      return this;
    }
  }
}
