/*
 * Starts the client in a fixed order: each module is created, added to MODULES and registered on
 * EVENTS, then ValneniaConfig.load applies the saved values and enables modules, and only then are
 * the tick hooks and the command set up. At the start of each tick the performance budget begins;
 * at its end a TickEvent goes to the enabled modules in creation order. The command finds modules
 * by id and saves the config after a toggle.
 */
package net.valnenia.client;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.valnenia.client.chat.ModuleChat;
import net.valnenia.client.event.EventBus;
import net.valnenia.client.event.impl.TickEvent;
import net.valnenia.client.module.ClientModule;
import net.valnenia.client.module.impl.client.PerformanceModule;
import net.valnenia.client.module.impl.misc.AntiGhostBlockModule;
import net.valnenia.client.module.impl.render.BetterSusChunkModule;
import net.valnenia.client.module.impl.render.ChunkScannerModule;
import net.valnenia.client.module.impl.render.SusChunkFinderModule;
import net.valnenia.client.module.setting.Setting;
import net.valnenia.client.util.PerformanceBudget;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;

/**
 * Starts the client: creates the modules, loads their settings, and hooks the tick and the
 * {@code /valnenia} command. The mixins post the game's other events to {@link #EVENTS}.
 */
@Environment(EnvType.CLIENT)
public final class ValneniaClient implements ClientModInitializer {

  /** The modules, in the order created. */
  public static final List<ClientModule> MODULES = new ArrayList<>();
  /** Delivers events to the enabled modules. */
  public static final EventBus EVENTS = new EventBus();

  @Override
  public void onInitializeClient() {
    // Performance comes first: the scans read its budget
    for (ClientModule module : List.of(new PerformanceModule(), new AntiGhostBlockModule(),
        new ChunkScannerModule(), new SusChunkFinderModule(), new BetterSusChunkModule())) {
      // EventBus.post walks modules in registration order, so this list order is also the order in
      // which handlers see each event.
      MODULES.add(module);
      EVENTS.register(module);
    }
    // Must follow registration: load iterates these modules, sets their enabled state and hooks
    // each setting's change to save.
    ValneniaConfig.load(MODULES);

    // START runs before END within a tick, so beginTick always comes before the TickEvent posted
    // at the end of that tick.
    ClientTickEvents.START_CLIENT_TICK.register(mc -> PerformanceBudget.beginTick());
    ClientTickEvents.END_CLIENT_TICK.register(mc -> EVENTS.post(new TickEvent()));
    ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(command()));
  }

  /**
   * {@code /valnenia <module>} switches a module, {@code /valnenia <module> settings} lists its
   * visible settings and {@code /valnenia <module> <setting> <value>} sets one.
   */
  private static LiteralArgumentBuilder<FabricClientCommandSource> command() {
    return ClientCommandManager.literal("valnenia").then(ClientCommandManager.argument("module", StringArgumentType.word())
        .executes(ctx -> {
          ClientModule module = module(ctx);
          if (module != null) {
            // Toggles and saves at once, so the enabled state survives a restart without waiting
            // for a setting change.
            module.setEnabled(!module.isEnabled());
            ValneniaConfig.save();
            ModuleChat.send(module, module.isEnabled() ? "enabled" : "disabled");
          }
          // Returns 1 even for an unknown module; module() has already reported the error to the
          // sender.
          return 1;
        })
        .then(ClientCommandManager.literal("settings").executes(ctx -> {
          ClientModule module = module(ctx);
          if (module != null) {
            for (Map.Entry<String, Setting<?>> entry : module.settings().entrySet()) {
              Setting<?> setting = entry.getValue();
              // Hidden settings are left out of this list but can still be set by their key below.
              if (setting.isVisible()) {
                ModuleChat.send(module, setting.name() + " (" + entry.getKey() + "): " + shown(setting));
              }
            }
          }
          return 1;
        }))
        .then(ClientCommandManager.argument("setting", StringArgumentType.word())
            .then(ClientCommandManager.argument("value", StringArgumentType.greedyString()).executes(ctx -> {
              ClientModule module = module(ctx);
              if (module == null) {
                return 1;
              }
              String id = StringArgumentType.getString(ctx, "setting");
              // Looks the setting up by its key in settings(), the same key the list shows in
              // brackets.
              Setting<?> setting = module.settings().get(id);
              if (setting == null) {
                ModuleChat.send(module, "No setting " + id);
                return 1;
              }
              try {
                // A value that does not parse changes nothing; a real change saves the file
                setting.parse(StringArgumentType.getString(ctx, "value"));
                ModuleChat.send(module, setting.name() + " set to " + shown(setting));
              } catch (IllegalArgumentException e) {
                // Only IllegalArgumentException is caught here; its message is echoed to chat.
                ModuleChat.send(module, "Refused: " + e.getMessage());
              }
              return 1;
            }))));
  }

  private static ClientModule module(CommandContext<FabricClientCommandSource> ctx) {
    String id = StringArgumentType.getString(ctx, "module");
    for (ClientModule module : MODULES) {
      // Exact, case-sensitive match on the id; with duplicate ids the first created module wins.
      if (module.id().equals(id)) {
        return module;
      }
    }
    ctx.getSource().sendError(class_2561.method_43470("No module " + id));
    return null;
  }

  private static String shown(Setting<?> setting) {
    // Private settings show as **** in both the list and the set confirmation.
    return setting.isPrivate() ? "****" : setting.asString();
  }
}
