package net.valnenia.client;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.valnenia.client.easyplace.mixin.AccessorClientLevel;
import net.valnenia.client.mixin.ClientPlayNetworkHandlerMixin;
import net.valnenia.client.module.ClientModule;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2672;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_6606;
import net.minecraft.class_7157;
import net.minecraft.class_7202;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The host's part for the tests: starts part 002 once and builds small worlds of loaded chunks. */
public final class TestGame {

  public static final class_310 MC = class_310.method_1551();
  public static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
  private static boolean started;

  private TestGame() {
  }

  /** A client world as the accessor mixin would make it. */
  public static final class World extends class_638 implements AccessorClientLevel {
    World() {
      super(class_1937.field_25179, -64, 384);
    }

    @Override
    public class_7202 easyplace$predictions() {
      return field_37951;
    }
  }

  /** Starts part 002 from its entrypoint, once per run, with a new settings file in target/. */
  public static synchronized void start() {
    if (!started) {
      started = true;
      FabricLoader.getInstance().setConfigDir(Path.of("target", "test-config"));
      try {
        Files.deleteIfExists(FabricLoader.getInstance().getConfigDir().resolve("valnenia.properties"));
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      new ValneniaClient().onInitializeClient();
      ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, new class_7157());
    }
  }

  public static ClientModule module(String id) {
    start();
    return ValneniaClient.MODULES.stream().filter(m -> m.id().equals(id)).findFirst().orElseThrow();
  }

  /** A new empty world joined by the player at (x, 64, z), on a multiplayer server with the given ping. */
  public static World join(double x, double z, int ping) {
    start();
    World world = new World();
    class_746 player = new class_746();
    player.setPosition(x, 64, z);
    class_634 handler = new class_634();
    handler.addPlayerListEntry(new class_640(player.method_5667(), ping));
    MC.field_1687 = world;
    MC.field_1724 = player;
    MC.connect(handler, false);
    MC.field_1705.method_1743().messages().clear();
    return world;
  }

  /** An empty chunk of the world, not loaded yet. */
  public static class_2818 chunk(class_638 world, int chunkX, int chunkZ) {
    return new class_2818(world, new class_1923(chunkX, chunkZ));
  }

  /** Fills the box (inclusive corners) of a chunk's world coordinates with one state. */
  public static class_2818 fill(class_2818 chunk, int x0, int y0, int z0, int x1, int y1, int z1, class_2680 state) {
    for (int x = x0; x <= x1; x++) {
      for (int y = y0; y <= y1; y++) {
        for (int z = z0; z <= z1; z++) {
          chunk.setBlockState(new class_2338(x, y, z), state);
        }
      }
    }
    return chunk;
  }

  /** Sends a chunk with its light as the network handler would: applied to the world, then the hook. */
  public static void deliver(class_638 world, class_2818 chunk) {
    class_2672 packet = new class_2672(chunk, new class_6606(world.method_22336(), chunk.method_12004().field_9181,
        chunk.method_12004().field_9180));
    packet.applyTo(world);
    hook(new ClientPlayNetworkHandlerMixin(), "valnenia$chunkApplied", packet, new CallbackInfo("method_11128", false));
  }

  /** Calls a mixin's handler as its injected game method would. */
  public static void hook(Object mixin, String handler, Object... args) {
    try {
      for (Method m : mixin.getClass().getDeclaredMethods()) {
        if (m.getName().equals(handler)) {
          m.setAccessible(true);
          m.invoke(mixin, args);
          return;
        }
      }
      throw new AssertionError("no handler " + handler);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** Runs a chat command; errors come back as a chat line. */
  public static void command(String input) throws CommandSyntaxException {
    start();
    DISPATCHER.execute(input, new FabricClientCommandSource() {
      @Override
      public void sendFeedback(class_2561 message) {
        MC.field_1705.method_1743().method_1812(message);
      }

      @Override
      public void sendError(class_2561 message) {
        MC.field_1705.method_1743().method_1812(message);
      }

      @Override
      public class_310 getClient() {
        return MC;
      }
    });
  }

  /** The chat lines so far, as text. */
  public static List<String> chat() {
    return MC.field_1705.method_1743().messages().stream().map(class_2561::getString).toList();
  }

  /** Switches a module on or off through the command, unless it already is. */
  public static void enable(String id, boolean on) throws CommandSyntaxException {
    if (module(id).isEnabled() != on) {
      command("valnenia " + id);
    }
  }
}
