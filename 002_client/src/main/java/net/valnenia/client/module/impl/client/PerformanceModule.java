package net.valnenia.client.module.impl.client;

import net.valnenia.client.module.ClientModule;
import net.valnenia.client.module.ModuleCategory;
import net.valnenia.client.module.setting.NumberSetting;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Shares one per-tick time budget between the chunk scans. */
@Environment(EnvType.CLIENT)
public final class PerformanceModule extends ClientModule {

  /** Budget in ms; a single scan gets at most a third, so 6 ms covers a 1.5 ms scanner slice. */
  private static final float DEFAULT_BUDGET_MS = 6.0f;

  private static PerformanceModule instance;

  private final NumberSetting scanBudget = addSetting("scan-budget",
      new NumberSetting("Scan Budget (ms)", DEFAULT_BUDGET_MS, 1.0f, 20.0f).step(0.5f));

  public PerformanceModule() {
    super("performance", "Performance",
        "Caps the time chunk scans may take per tick, so scanning does not cost frames.",
        ModuleCategory.CLIENT);
    // The static entry points read the most recently constructed module.
    instance = this;
  }

  /** Whether scans share the budget (the module is on). */
  public static boolean optimizationsEnabled() {
    PerformanceModule module = instance;
    return module != null && module.isEnabled();
  }

  /** The per-tick scan budget in nanoseconds. */
  public static long scanBudgetNanos() {
    PerformanceModule module = instance;
    float ms = module == null ? DEFAULT_BUDGET_MS : module.scanBudget.get();
    return Math.round(ms * 1_000_000.0);
  }
}
