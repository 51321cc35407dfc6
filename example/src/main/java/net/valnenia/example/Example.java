package net.valnenia.example;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import de.evvalor.EvvaLorClient;
import de.evvalor.mixin.EntityRenderManagerMixin;
import de.evvalor.mixin.ParticleManagerMixin;
import de.evvalor.mixin.WorldBorderRenderingMixin;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_2394;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_4604;
import net.minecraft.class_7157;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Does the host's part: starts the mods as the game would, drives the stand-in client and prints
 * what the mods do.
 */
public final class Example {

    private static final int KEY_U = 85;

    private Example() {
    }

    public static void main(String[] args) throws Exception {
        Path config = Files.createTempDirectory("example-config");
        FabricLoader.getInstance().setConfigDir(config);
        class_310 mc = class_310.method_1551();

        startClientEntrypoints();
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());

        System.out.println("== Part 001: Duel FPS");
        mc.tick();
        class_304.press(KEY_U);
        mc.tick();
        System.out.println("U pressed, menu open: " + (mc.field_1755 != null));
        printRows(mc);

        button(mc, "Duel FPS (alles)").click();
        System.out.println("Master switch clicked:");
        printRows(mc);
        System.out.println("config/evvalor.properties: " + Files.readAllLines(config.resolve("evvalor.properties")).stream()
                .filter(l -> !l.startsWith("#")).sorted().toList());

        button(mc, "Alles auf Max-FPS").click();
        System.out.println("\"Alles auf Max-FPS\" clicked:");
        printRows(mc);

        button(mc, "Fertig").click();
        System.out.println("\"Fertig\" clicked, menu open: " + (mc.field_1755 != null));

        dispatcher.execute("evvalor", source(mc));
        System.out.println("/evvalor run, menu open before the next tick: " + (mc.field_1755 != null));
        mc.tick();
        System.out.println("after the next tick: " + (mc.field_1755 != null));
        mc.method_1507(null);

        printMixins("switches on");
        EvvaLorClient.enabled = false;
        printMixins("master switch off");
        EvvaLorClient.enabled = true;
    }

    /** Loads every mod's fabric.mod.json and runs its client entrypoints, as Fabric Loader does. */
    private static void startClientEntrypoints() throws Exception {
        Enumeration<URL> mods = Example.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            JsonObject mod;
            try (Reader in = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(in).getAsJsonObject();
            }
            System.out.println("starting mod " + mod.get("id").getAsString());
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
            if (widget.method_25369().getString().startsWith(label)) {
                return (class_4185) widget;
            }
        }
        throw new IllegalStateException("no button " + label);
    }

    /** Calls each mixin's handler as the injected game method would. */
    private static void printMixins(String when) throws Exception {
        CallbackInfoReturnable<Boolean> render = new CallbackInfoReturnable<>("method_3950", true);
        handler(EntityRenderManagerMixin.class).invoke(new EntityRenderManagerMixin(), new class_8113(), new class_4604(),
                0.0, 64.0, 0.0, render);
        CallbackInfoReturnable<Object> particle = new CallbackInfoReturnable<>("method_3056", true);
        handler(ParticleManagerMixin.class).invoke(new ParticleManagerMixin(), (class_2394) null, 0.0, 64.0, 0.0,
                0.0, 0.0, 0.0, particle);
        CallbackInfo border = new CallbackInfo("method_62322", true);
        handler(WorldBorderRenderingMixin.class).invoke(new WorldBorderRenderingMixin(), border);
        System.out.println("Mixins with " + when + ": display entity skipped=" + render.isCancelled()
                + ", particle refused=" + particle.isCancelled() + ", border pass cancelled=" + border.isCancelled());
    }

    private static Method handler(Class<?> mixin) {
        for (Method m : mixin.getDeclaredMethods()) {
            if (m.getName().startsWith("evvalor$")) {
                m.setAccessible(true);
                return m;
            }
        }
        throw new IllegalStateException("no handler in " + mixin);
    }

    private static FabricClientCommandSource source(class_310 mc) {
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
