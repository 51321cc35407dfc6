/*
 * Shares one command dispatcher and one config location among the test classes; start initialises
 * the mod once, and allOn resets its four static switches to on.
 */
package de.evvalor;

import java.nio.file.Path;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_7157;

/** Starts the mod once per test run, as the game would, with its config in target/. */
final class TestHost {

    static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    private static boolean started;

    private TestHost() {
    }

    static Path configFile() {
        // Set on every call so reads and writes land in target/test-config rather than the real
        // config directory.
        FabricLoader.getInstance().setConfigDir(Path.of("target", "test-config"));
        return FabricLoader.getInstance().getConfigDir().resolve("evvalor.properties");
    }

    static synchronized void start() {
        configFile();
        // The synchronized flag limits initialisation and command registration to the first call,
        // however many test classes call start.
        if (!started) {
            started = true;
            new EvvaLorClient().onInitializeClient();
            ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, new class_7157());
        }
    }

    static void allOn() {
        EvvaLorClient.enabled = true;
        EvvaLorClient.hideBorder = true;
        EvvaLorClient.hideDisplayEntities = true;
        EvvaLorClient.hideParticles = true;
    }
}
