package net.valnenia.client.module.impl.misc;

import net.valnenia.client.easyplace.mixin.AccessorClientLevel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.valnenia.client.event.EventHandler;
import net.valnenia.client.event.impl.TickEvent;
import net.valnenia.client.module.ClientModule;
import net.valnenia.client.module.ModuleCategory;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_640;

/**
 * Подавляет «призрачные» блоки при копании: сломанный блок остаётся видимым,
 * пока сервер не подтвердит разрушение (ответом на позицию, подтверждением
 * номера последовательности или по истечении таймаута).
 */
@Environment(EnvType.CLIENT)
public final class AntiGhostBlockModule extends ClientModule {

  /** Наибольшее число одновременно ожидающих позиций; самые старые вытесняются. */
  private static final int MAX_PENDING = 256;

  private static AntiGhostBlockModule instance;

  private final Map<Long, Pending> pending = new LinkedHashMap<>();
  private class_638 world;

  public AntiGhostBlockModule() {
    super("anti-ghost-block", "Anti Ghost Block",
        "Stops invisible ghost blocks when mining: a broken block stays visible until the "
            + "server confirms the break.",
        ModuleCategory.MISC);
    // The static entry points always act on the most recently constructed module.
    instance = this;
  }

  @Override
  protected void onEnable() {
    pending.clear();
    world = class_310.method_1551().field_1687;
  }

  @Override
  protected void onDisable() {
    pending.clear();
    world = null;
  }

  private static AntiGhostBlockModule active(class_638 level) {
    AntiGhostBlockModule module = instance;
    if (module == null || !module.isEnabled()) {
      return null;
    }
    class_310 mc = class_310.method_1551();
    // The map is cleared on a world change before the other checks run, so even a call that then
    // returns null drops stale entries.
    if (module.world != mc.field_1687) {
      // Мир сменился — старые записи к нему не относятся
      module.pending.clear();
      module.world = mc.field_1687;
    }
    if (level == null || level != mc.field_1687 || mc.field_1724 == null || mc.method_1562() == null
        || mc.method_1542()) {
      return null;
    }
    return module;
  }

  /** Таймаут ожидания: не меньше 2 секунд, иначе тройной пинг плюс 500 мс. */
  private static long timeoutNanos(class_310 mc) {
    class_640 info = mc.method_1562() == null || mc.field_1724 == null ? null
        : mc.method_1562().method_2871(mc.field_1724.method_5667());
    // A negative ping counts as 0, so the timeout never drops below the 2000 ms floor.
    long ping = info == null ? 0 : Math.max(0, info.method_2959());
    // Example: a ping of 600 ms gives 600*3+500 = 2300 ms, which is 2.3e9 ns. A ping of 100 ms
    // gives 800 ms, so the 2000 ms floor applies.
    return Math.max(2000L, ping * 3 + 500L) * 1_000_000L;
  }

  @EventHandler
  public void onTick(TickEvent event) {
    // Снимаем просроченные записи
    class_310 mc = class_310.method_1551();
    AntiGhostBlockModule module = active(mc.field_1687);
    if (module == null) {
      return;
    }
    long now = System.nanoTime();
    long timeout = timeoutNanos(mc);
    // Subtracting the nanoTime values, rather than comparing them directly, stays correct if the
    // counter wraps.
    module.pending.values().removeIf(entry -> now - entry.since >= timeout);
  }

  /**
   * Запоминает позицию как ожидающую подтверждения разрушения сервером.
   *
   * @param pos блок, который ломается
   * @return {@code true}, если блок удерживается до ответа сервера
   */
  public static boolean holdBreak(class_2338 pos) {
    class_310 mc = class_310.method_1551();
    AntiGhostBlockModule module = active(mc.field_1687);
    if (module == null || mc.field_1687.method_8320(pos).method_26215()) {
      return false;
    }
    int sequence = ((AccessorClientLevel) mc.field_1687).easyplace$predictions()
        .method_41942();
    long key = pos.method_10063();
    // A repeated hold keeps the first sequence number and start time, so holding the same block
    // again never extends its timeout.
    if (!module.pending.containsKey(key)) {
      if (module.pending.size() >= MAX_PENDING) {
        // Переполнение: вытесняем самую старую запись
        Iterator<Long> oldest = module.pending.keySet().iterator();
        oldest.next();
        oldest.remove();
      }
      module.pending.put(key, new Pending(sequence, System.nanoTime()));
    }
    return true;
  }

  /**
   * Проверяет, ждёт ли позиция подтверждения разрушения от сервера
   * (просроченная запись снимается и даёт false).
   */
  public static boolean waiting(class_2338 pos) {
    class_310 mc = class_310.method_1551();
    AntiGhostBlockModule module = active(mc.field_1687);
    if (module == null) {
      return false;
    }
    Pending entry = module.pending.get(pos.method_10063());
    if (entry == null) {
      return false;
    }
    // Expiry is also checked here, so an entry past its timeout reads as not waiting even before
    // the next tick removes it.
    if (System.nanoTime() - entry.since >= timeoutNanos(mc)) {
      module.pending.remove(pos.method_10063());
      return false;
    }
    return true;
  }

  /**
   * Сервер прислал состояние блока по указанной позиции.
   *
   * @return {@code true}, если позиция действительно ожидала и снята из ожидания
   */
  public static boolean serverAnswered(class_638 level, class_2338 pos) {
    AntiGhostBlockModule module = active(level);
    return module != null && module.pending.remove(pos.method_10063()) != null;
  }

  /**
   * Сервер подтвердил номер последовательности: снимаем все ожидания
   * с номером, меньшим или равным полученному.
   */
  public static void acknowledged(class_638 level, int sequence) {
    AntiGhostBlockModule module = active(level);
    if (module != null) {
      // One acknowledgement can release several positions at once.
      module.pending.values().removeIf(entry -> entry.sequence <= sequence);
    }
  }

  @Environment(EnvType.CLIENT)
  private record Pending(int sequence, long since) {
  }
}
