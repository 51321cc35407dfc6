package net.valnenia.client.gui;

import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_368;
import net.minecraft.class_374;

/**
 * A challenge-style toast: an icon, a title and a description. Announcing the same title while it
 * is still shown updates it and shows it for the full time again.
 */
@Environment(EnvType.CLIENT)
public final class ChallengeToast implements class_368 {
  private static final long SHOW_MS = 5000L;
  private static final class_3414 SOUND = new class_3414(
      class_2960.method_12829("minecraft:ui.toast.challenge_complete"), Optional.empty());

  private final String title;
  private class_1799 icon;
  private class_2561 description;
  /** Set on creation and update; the next frame's time becomes the start. */
  private boolean restart = true;
  private long shownSince;
  private class_368.class_369 visibility = class_368.class_369.field_2210;

  private ChallengeToast(class_1799 icon, String title, class_2561 description) {
    this.icon = icon;
    this.title = title;
    this.description = description;
  }

  /** Shows the toast, or updates the one of that title still shown; sound plays the challenge sound. */
  public static void addOrUpdate(class_1799 icon, String title, class_2561 description, boolean sound) {
    class_310 mc = class_310.method_1551();
    class_374 toasts = mc.method_1566();
    ChallengeToast shown = toasts.method_1997(ChallengeToast.class, title);
    if (shown == null) {
      toasts.method_1999(new ChallengeToast(icon, title, description));
    } else {
      shown.icon = icon;
      shown.description = description;
      shown.restart = true;
    }
    if (sound) mc.method_1483().method_4873(class_1109.method_4758(SOUND, 1.0f));
  }

  @Override
  public Object method_1987() {
    return title;
  }

  @Override
  public class_368.class_369 method_61988() {
    return visibility;
  }

  @Override
  public void method_61989(class_374 manager, long time) {
    if (restart) {
      restart = false;
      shownSince = time;
    }
    visibility = time - shownSince < SHOW_MS ? class_368.class_369.field_2210 : class_368.class_369.field_2209;
  }

  @Override
  public void method_1986(class_332 context, class_327 textRenderer, long startTime) {
    context.method_51427(icon, 8, 8);
    // Text right of the 16x16 icon slot of a 160 wide toast.
    context.method_27534(textRenderer, class_2561.method_43470(title), 95, 7, 0xFFFF88FF);
    context.method_27534(textRenderer, description, 95, 18, 0xFFFFFFFF);
  }
}
