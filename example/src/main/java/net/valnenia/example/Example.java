/*
 * Plays the host for the mods: it runs every client entrypoint listed in the fabric.mod.json files
 * on the classpath, collects their client commands in a local dispatcher, then drives the client
 * in two parts and prints what comes out. Part 001 presses U, clicks menu buttons by label, reads
 * back the properties file written to a temporary config directory, opens the menu by command, and
 * calls three evvalor mixin handlers with the master switch on and then off. part002 builds a
 * world, player and connection, runs each module's command, and delivers hand-made chunks through
 * the chunk handler. It then ticks until Better Sus Chunk flags a chunk and prints the drawn
 * tiles, toasts, sounds and chat, and ends with a block break that the server answers. Handlers
 * are never injected: hook() calls them by reflection, in the order the game would.
 */
package net.valnenia.example;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import de.evvalor.EvvaLorClient;
import de.evvalor.mixin.EntityRenderManagerMixin;
import de.evvalor.mixin.ParticleManagerMixin;
import de.evvalor.mixin.WorldBorderRenderingMixin;

import net.valnenia.client.ValneniaClient;
import net.valnenia.client.easyplace.mixin.AccessorClientLevel;
import net.valnenia.client.mixin.ClientPlayNetworkHandlerMixin;
import net.valnenia.client.mixin.ClientPlayerInteractionManagerMixin;
import net.valnenia.client.mixin.ClientWorldMixin;
import net.valnenia.client.mixin.WorldRendererMixin;
import net.valnenia.client.module.ClientModule;
import net.valnenia.client.module.impl.misc.AntiGhostBlockModule;
import net.valnenia.client.module.impl.render.BetterSusChunkModule;
import net.valnenia.client.module.setting.ColorSetting;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1109;
import net.minecraft.class_1921;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2394;
import net.minecraft.class_2561;
import net.minecraft.class_2672;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2818;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_368;
import net.minecraft.class_4185;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_6606;
import net.minecraft.class_7157;
import net.minecraft.class_7202;
import net.minecraft.class_746;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Does the host's part: starts the mods as the game would, drives the stand-in client and prints
 * what the mods do.
 */
public final class Example {

    /**
     * GLFW's key code for U, the key pressed before the check that the menu is open.
     */
    private static final int KEY_U = 85;

    private Example() {
    }

    public static void main(String[] args) throws Exception {
        // A fresh temporary directory per run, so the properties file read back below holds only
        // what this run wrote.
        Path config = Files.createTempDirectory("example-config");
        FabricLoader.getInstance().setConfigDir(config);
        class_310 mc = class_310.method_1551();

        // Entrypoints must run first, because the callback's invoker reaches only listeners
        // registered by then; commands registered later would be missing from the dispatcher.
        startClientEntrypoints();
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());

        System.out.println("== Part 001: Duel FPS");
        mc.tick();
        class_304.press(KEY_U);
        mc.tick();
        System.out.println("U pressed, menu open: " + (mc.field_1755 != null));
        printRows(mc);

        // button() matches by label prefix, so a label that carries a state after this text still
        // matches.
        button(mc, "Duel FPS (alles)").click();
        System.out.println("Master switch clicked:");
        printRows(mc);
        // Comment lines are dropped and the rest sorted, so the printed settings do not depend on
        // the order they were written in.
        System.out.println("config/evvalor.properties: " + Files.readAllLines(config.resolve("evvalor.properties")).stream()
                .filter(l -> !l.startsWith("#")).sorted().toList());

        button(mc, "Alles auf Max-FPS").click();
        System.out.println("\"Alles auf Max-FPS\" clicked:");
        printRows(mc);

        button(mc, "Fertig").click();
        System.out.println("\"Fertig\" clicked, menu open: " + (mc.field_1755 != null));

        dispatcher.execute("evvalor", source(mc));
        // Printed before and after a tick, to show when the command's menu opening takes effect.
        System.out.println("/evvalor run, menu open before the next tick: " + (mc.field_1755 != null));
        mc.tick();
        System.out.println("after the next tick: " + (mc.field_1755 != null));
        mc.method_1507(null);

        printMixins("switches on");
        // The same three handlers are called again with the master switch off, then the switch is
        // set back so part002 runs with it on.
        EvvaLorClient.enabled = false;
        printMixins("master switch off");
        EvvaLorClient.enabled = true;

        part002(mc, dispatcher);
    }

    /** A client world as the accessor mixin would make it. */
    static final class HostWorld extends class_638 implements AccessorClientLevel {
        HostWorld() {
            super(class_1937.field_25179, -64, 384);
        }

        @Override
        public class_7202 easyplace$predictions() {
            return field_37951;
        }
    }

    private static void part002(class_310 mc, CommandDispatcher<FabricClientCommandSource> dispatcher) throws Exception {
        System.out.println("== Part 002");
        HostWorld world = new HostWorld();
        class_746 player = new class_746();
        player.setPosition(8, 64, 8);
        class_634 connection = new class_634();
        connection.addPlayerListEntry(new class_640(player.method_5667(), 50));
        mc.field_1687 = world;
        mc.field_1724 = player;
        mc.connect(connection, false);
        // The camera is at x 8, z 8, and printDrawn adds these same 8s back to camera-relative
        // vertices, so both must change together.
        mc.field_1773.method_19418().setPos(8, 65.62, 8);

        // Runs the command for each module by id before any chunk is delivered below.
        for (String module : List.of("chunk-scanner", "sus-chunk-finder", "better-sus-chunk", "anti-ghost-block")) {
            dispatcher.execute("valnenia " + module, source(mc));
        }
        // Its output arrives through the source's sendFeedback or sendError and is printed.
        dispatcher.execute("valnenia chunk-scanner settings", source(mc));

        // Chunk (0,0): a stone column walled in by granite, two areas tall (Chunk Scanner).
        class_2818 stack = fill(world, 0, 0, 4, 4, 4, 6, 5, 6, class_2246.field_10474);
        // Granite fills x 4–6, y 4–5, z 4–6. This stone column at x 5, z 5, y 3–6 replaces its two
        // centre blocks and sticks out one block above and below.
        fill(stack, 5, 3, 5, 5, 6, 5, class_2246.field_10340);
        // Chunk (4,0): six amethyst clusters (Sus Chunk Finder).
        class_2818 geode = fill(world, 4, 0, 64, 0, 0, 69, 0, 0, class_2246.field_10340);
        fill(geode, 64, 1, 0, 69, 1, 0, class_2246.field_27161);
        // Chunk (5,5): forty nether warts still growing; chunk (-5,5): forty fully grown (Better Sus Chunk).
        class_2818 growing = fill(world, 5, 5, 80, 64, 80, 87, 64, 84, class_2246.field_9974);
        class_2818 grown = fill(world, -5, 5, -80, 64, 80, -73, 64, 84, class_2246.field_9974);
        // Null rewrites the 40 warts just placed, setting field_12497 to 3 on each rather than
        // placing a new block.
        fill(grown, -80, 64, 80, -73, 64, 84, null);
        // Growing is held back and appended after ten empty chunks, so it is delivered last; 3 +
        // 10 + 1 = 14 chunks in all.
        List<class_2818> chunks = new ArrayList<>(List.of(stack, geode, grown));
        for (int[] c : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {5, 0}, {4, 1}, {5, 1}, {3, 3}, {0, 5}, {0, 6}}) {
            chunks.add(new class_2818(world, new class_1923(c[0], c[1])));
        }
        chunks.add(growing);
        for (class_2818 chunk : chunks) {
            class_2672 packet = new class_2672(chunk, new class_6606(world.method_22336(), chunk.method_12004().field_9181,
                    chunk.method_12004().field_9180));
            // The packet is applied before the handler runs, so the handler finds the chunk
            // already in the world; its call info is made not cancellable.
            packet.applyTo(world);
            hook(new ClientPlayNetworkHandlerMixin(), "valnenia$chunkApplied", packet, new CallbackInfo("method_11128", false));
        }
        System.out.println("delivered " + chunks.size() + " chunks");

        BetterSusChunkModule better = (BetterSusChunkModule) module("better-sus-chunk");
        // && binds tighter than ||, so the first 50 ticks always run. After that, ticking goes on
        // only while nothing is flagged, and it stops at tick 2500 either way; a 2 ms sleep spaces
        // the ticks.
        for (int i = 0; i < 50 || better.flaggedChunks().isEmpty() && i < 2500; i++) {
            mc.tick();
            Thread.sleep(2);
        }
        class_4597.class_4598 buffers = mc.method_22940().method_23000();
        // Cleared first, so the printed tiles come only from the single afterWorld call.
        buffers.drawn().clear();
        hook(new WorldRendererMixin(), "valnenia$afterWorld", new CallbackInfo("method_22710", false));
        printDrawn(buffers);
        mc.method_1566().update(0);
        for (class_368 toast : mc.method_1566().toasts()) {
            // Each toast draws into its own context, so the printed text and items belong to that
            // toast alone.
            class_332 ctx = new class_332();
            toast.method_1986(ctx, null, 0);
            System.out.println("toast: " + ctx.drawn.stream().map(d -> d.text().getString()).toList() + ", icon " + ctx.items);
        }
        mc.method_1483().played().forEach(s -> System.out.println("sound: " + ((class_1109) s).sound().id()));
        mc.field_1705.method_1743().messages().forEach(m -> System.out.println("chat: " + m.getString()));

        // Anti Ghost Block: the player breaks a block, the server answers it later.
        class_2338 pos = new class_2338(2, 10, 2);
        // The block is set and the prediction counter raised once before the break handler is
        // called with a cancellable returnable.
        world.setBlockState(pos, class_2246.field_10340.method_9564());
        world.easyplace$predictions().increment();
        CallbackInfoReturnable<Boolean> broken = new CallbackInfoReturnable<>("method_2899", true);
        hook(new ClientPlayerInteractionManagerMixin(), "valnenia$holdBreak", pos, broken);
        System.out.println("block broken: held=" + broken.isCancelled() + ", waiting=" + AntiGhostBlockModule.waiting(pos)
                + ", still standing=" + !world.method_8320(pos).method_26215());
        class_2680 air = class_2246.field_10124.method_9564();
        // The handler is called first and the world's own update after it, the order the printed
        // waiting state relies on.
        hook(new ClientWorldMixin(), "valnenia$blockUpdate", pos, air, 3, new CallbackInfo("method_41928", false));
        world.method_41928(pos, air, 3);
        System.out.println("server answered: waiting=" + AntiGhostBlockModule.waiting(pos) + ", block now air="
                + world.method_8320(pos).method_26215());
        for (ClientModule module : ValneniaClient.MODULES) {
            module.setEnabled(false);
        }
    }

    /** Fills a box of a new chunk (or of the given one) with a block's default state; null leaves it as it is. */
    private static class_2818 fill(HostWorld world, int cx, int cz, int x0, int y0, int z0, int x1, int y1, int z1,
            class_2248 block) {
        return fill(new class_2818(world, new class_1923(cx, cz)), x0, y0, z0, x1, y1, z1, block);
    }

    /**
     * Both corners are inclusive, so x0 = x1 fills one layer, and x1 < x0 fills nothing. Null
     * takes each block's current state and sets field_12497 to 3 on it.
     */
    private static class_2818 fill(class_2818 chunk, int x0, int y0, int z0, int x1, int y1, int z1, class_2248 block) {
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    class_2338 pos = new class_2338(x, y, z);
                    class_2680 state = block != null ? block.method_9564()
                            : chunk.method_8320(pos).method_11657(class_2741.field_12497, 3);
                    chunk.setBlockState(pos, state);
                }
            }
        }
        return chunk;
    }

    private static ClientModule module(String id) {
        // Throws NoSuchElementException when no module has this id.
        return ValneniaClient.MODULES.stream().filter(m -> m.id().equals(id)).findFirst().orElseThrow();
    }

    /** The chunk tiles drawn in the frame, by the module whose colour they carry. */
    private static void printDrawn(class_4597.class_4598 buffers) {
        // Each module with a chunk-color setting is listed under its full colour and under that
        // colour with alpha 100, so tiles drawn with either map to it; other colours print in hex.
        Map<Integer, String> owners = new HashMap<>();
        for (ClientModule module : ValneniaClient.MODULES) {
            if (module.settings().get("chunk-color") instanceof ColorSetting color) {
                owners.put(color.argb(), module.name());
                owners.put(color.argbWithAlpha(100), module.name());
            }
        }
        Map<String, Set<String>> tiles = new TreeMap<>();
        buffers.drawn().forEach((layer, vertices) -> {
            // Only the quads layer is read, four vertices per tile. Other layers run no
            // iterations, and a trailing group of fewer than four is skipped.
            for (int i = 0; i + 3 < vertices.size() && layer == class_1921.method_49042(); i += 4) {
                // Drawn relative to the camera at (8, y, 8): the tile's centre gives its chunk.
                double cx = 8;
                double cz = 8;
                // Averaging the four corners gives the tile's centre. A tile over chunk (0,0) with
                // corners at x 0 and 16 is drawn at -8 and 8; that averages 0, plus 8 gives 8, and
                // 8 / 16 floors to chunk 0.
                for (class_4597.Vertex v : vertices.subList(i, i + 4)) {
                    cx += v.x / 4;
                    cz += v.z / 4;
                }
                // floor, not a cast, so negative values round down. A tile over chunk (-5,5),
                // drawn from -88 to -72, averages -80, plus 8 gives -72, and -72 / 16 = -4.5
                // floors to -5.
                int x = (int) Math.floor(cx / 16);
                int z = (int) Math.floor(cz / 16);
                int color = vertices.get(i).color;
                // TreeMap and TreeSet keep the output sorted, and the set lists a chunk once
                // however many tiles it has.
                tiles.computeIfAbsent(owners.getOrDefault(color, Integer.toHexString(color)), k -> new TreeSet<>())
                        .add("(" + x + "," + z + ")");
            }
        });
        tiles.forEach((owner, chunks) -> System.out.println("drawn by " + owner + ": chunks " + chunks));
    }

    private static void hook(Object mixin, String name, Object... args) throws Exception {
        // The first declared method with this name is called whatever its parameters, so the
        // arguments must fit it exactly. setAccessible allows non-public handlers, and an
        // exception from a handler arrives wrapped in InvocationTargetException.
        for (Method m : mixin.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(mixin, args);
                return;
            }
        }
        throw new IllegalStateException("no handler " + name);
    }

    /** Loads every mod's fabric.mod.json and runs its client entrypoints, as Fabric Loader does. */
    private static void startClientEntrypoints() throws Exception {
        // Every fabric.mod.json the class loader can see, in the loader's order.
        Enumeration<URL> mods = Example.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            JsonObject mod;
            try (Reader in = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(in).getAsJsonObject();
            }
            System.out.println("starting mod " + mod.get("id").getAsString());
            // Each mod file is read for an entrypoints object with a client array. Each entry
            // names a class with an accessible no-argument constructor; it is created and started
            // in list order.
            for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance())
                        .onInitializeClient();
            }
        }
    }

    private static void printRows(class_310 mc) {
        for (class_339 widget : mc.field_1755.children()) {
            System.out.println("  [" + widget.method_25369().getString() + "]" + (widget.field_22763 ? "" : " (greyed)"));
        }
    }

    private static class_4185 button(class_310 mc, String label) {
        for (class_339 widget : mc.field_1755.children()) {
            // The first child whose label starts with the text wins; a match that is not a
            // class_4185 throws ClassCastException.
            if (widget.method_25369().getString().startsWith(label)) {
                return (class_4185) widget;
            }
        }
        throw new IllegalStateException("no button " + label);
    }

    /** Calls each mixin's handler as the injected game method would. */
    private static void printMixins(String when) throws Exception {
        // true makes each call info cancellable, so a handler's cancel shows in the isCancelled
        // values printed below.
        CallbackInfoReturnable<Boolean> render = new CallbackInfoReturnable<>("method_3950", true);
        hook(new EntityRenderManagerMixin(), "evvalor$skipDisplay", new class_8113(), new class_4604(),
                0.0, 64.0, 0.0, render);
        CallbackInfoReturnable<Object> particle = new CallbackInfoReturnable<>("method_3056", true);
        hook(new ParticleManagerMixin(), "evvalor$noParticles", (class_2394) null, 0.0, 64.0, 0.0,
                0.0, 0.0, 0.0, particle);
        CallbackInfo border = new CallbackInfo("method_62322", true);
        hook(new WorldBorderRenderingMixin(), "evvalor$noBorder", border);
        System.out.println("Mixins with " + when + ": display entity skipped=" + render.isCancelled()
                + ", particle refused=" + particle.isCancelled() + ", border pass cancelled=" + border.isCancelled());
    }

    private static FabricClientCommandSource source(class_310 mc) {
        // Feedback and errors print indented under the command that caused them; getClient hands
        // back the same client.
        return new FabricClientCommandSource() {
            @Override
            public void sendFeedback(class_2561 message) {
                System.out.println("  feedback: " + message.getString());
            }

            @Override
            public void sendError(class_2561 message) {
                System.out.println("  error: " + message.getString());
            }

            @Override
            public class_310 getClient() {
                return mc;
            }
        };
    }
}
