package net.valnenia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.valnenia.client.event.EventHandler;
import net.valnenia.client.event.impl.BlockUpdateEvent;
import net.valnenia.client.event.impl.PacketAppliedEvent;
import net.valnenia.client.event.impl.Render3DEvent;
import net.valnenia.client.event.impl.TickEvent;
import net.valnenia.client.mixin.ClientPlayNetworkHandlerMixin;
import net.valnenia.client.mixin.ClientWorldMixin;
import net.valnenia.client.mixin.WorldRendererMixin;
import net.valnenia.client.module.ClientModule;
import net.valnenia.client.module.ModuleCategory;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2676;
import net.minecraft.class_2678;
import net.minecraft.class_6606;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

class StartTest {

  private static Path file() {
    TestGame.start();
    return FabricLoader.getInstance().getConfigDir().resolve("valnenia.properties");
  }

  private static String value(String module, String setting) {
    return TestGame.module(module).settings().get(setting).asString();
  }

  @AfterEach
  void off() throws Exception {
    TestGame.enable("chunk-scanner", false);
    TestGame.command("valnenia chunk-scanner advanced-scanner false");
  }

  @Test
  void settingsFileIsAppliedMigratedAndSaved() throws Exception {
    Files.writeString(file(), "chunk-scanner.enabled=true\nchunk-scanner.spread-radius=3\n"
        + "chunk-scanner.chunk-color=#6033DD55\nchunk-scanner.version=0\nbetter-sus-chunk.min-flag=77\n");
    ValneniaConfig.load(ValneniaClient.MODULES);
    assertTrue(TestGame.module("chunk-scanner").isEnabled());
    assertFalse(TestGame.module("better-sus-chunk").isEnabled());
    assertEquals("3", value("chunk-scanner", "spread-radius"));
    assertEquals("77", value("better-sus-chunk", "min-flag"));
    assertEquals("#60FFFFFF", value("chunk-scanner", "chunk-color"), "version 0 is migrated");

    List<String> saved = Files.readAllLines(file());
    assertTrue(saved.contains("chunk-scanner.version=1"));
    TestGame.command("valnenia chunk-scanner spread-radius 5");
    assertTrue(Files.readAllLines(file()).contains("chunk-scanner.spread-radius=5"));
    TestGame.command("valnenia chunk-scanner");
    assertTrue(Files.readAllLines(file()).contains("chunk-scanner.enabled=false"));

    Files.writeString(file(), "chunk-scanner.chunk-color=#6033DD55\nchunk-scanner.version=1\n");
    ValneniaConfig.load(ValneniaClient.MODULES);
    assertEquals("#6033DD55", value("chunk-scanner", "chunk-color"), "a current version is not migrated");
    TestGame.command("valnenia chunk-scanner chunk-color #60FFFFFF");
  }

  @Test
  void commandSwitchesSetsRefusesAndLists() throws Exception {
    TestGame.join(0, 0, 50);
    boolean was = TestGame.module("chunk-scanner").isEnabled();
    TestGame.command("valnenia chunk-scanner");
    assertEquals(!was, TestGame.module("chunk-scanner").isEnabled());
    TestGame.command("valnenia chunk-scanner stack-height 4");
    assertEquals("4", value("chunk-scanner", "stack-height"));
    TestGame.command("valnenia chunk-scanner stack-height 9");
    TestGame.command("valnenia chunk-scanner stack-height tall");
    assertEquals("4", value("chunk-scanner", "stack-height"));
    List<String> chat = TestGame.chat();
    assertTrue(chat.get(chat.size() - 1).contains("Refused") && chat.get(chat.size() - 2).contains("Refused"));
    TestGame.command("valnenia chunk-scanner stack-height 2");

    TestGame.command("valnenia chunk-scanner seed 4242");
    TestGame.command("valnenia chunk-scanner advanced-scanner true");
    TestGame.MC.field_1705.method_1743().messages().clear();
    TestGame.command("valnenia chunk-scanner settings");
    String listed = String.join("\n", TestGame.chat());
    assertTrue(listed.contains("Seed (seed): ****") && !listed.contains("4242"));
    assertFalse(listed.contains("stack-height"), "a hidden setting is not listed");
    assertTrue(listed.contains("Advanced Scanner (advanced-scanner): true"));
  }

  /** Records every event the bus hands it. */
  static final class Probe extends ClientModule {
    final List<Object> seen = new ArrayList<>();

    Probe() {
      super("probe", "Probe", "", ModuleCategory.MISC);
    }

    @EventHandler
    void on(Object event) {
      seen.add(event);
    }
  }

  @Test
  void hooksPostToEnabledModulesOnly() {
    TestGame.World world = TestGame.join(0, 0, 50);
    Probe probe = new Probe();
    ValneniaClient.EVENTS.register(probe);
    class_2338 pos = new class_2338(1, 2, 3);
    for (boolean on : new boolean[] {false, true}) {
      probe.setEnabled(on);
      TestGame.hook(new ClientPlayNetworkHandlerMixin(), "valnenia$lightApplied",
          new class_2676(0, 0, new class_6606(world.method_22336(), 0, 0)), new CallbackInfo("method_11143", false));
      TestGame.hook(new ClientPlayNetworkHandlerMixin(), "valnenia$joinApplied", new class_2678(),
          new CallbackInfo("method_11120", false));
      TestGame.deliver(world, TestGame.chunk(world, 0, 0));
      TestGame.hook(new ClientWorldMixin(), "valnenia$blockUpdate", pos, class_2246.field_10340.method_9564(), 3,
          new CallbackInfo("method_41928", false));
      TestGame.hook(new WorldRendererMixin(), "valnenia$afterWorld", new CallbackInfo("method_22710", false));
      TestGame.MC.tick();
    }
    probe.setEnabled(false);
    assertEquals(6, probe.seen.size());
    assertTrue(probe.seen.subList(0, 3).stream().allMatch(e -> e instanceof PacketAppliedEvent));
    BlockUpdateEvent update = (BlockUpdateEvent) probe.seen.get(3);
    assertTrue(update.pos.equals(pos) && update.oldState.method_26215()
        && update.newState.method_27852(class_2246.field_10340));
    assertTrue(probe.seen.get(4) instanceof Render3DEvent && probe.seen.get(5) instanceof TickEvent);
  }
}
