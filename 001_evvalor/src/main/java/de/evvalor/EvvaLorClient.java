package de.evvalor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/**
 * Client-only performance mod for the duel minigame.
 * Four independent toggles (all ON by default, all stored in
 * <tt>config/evvalor.properties</tt>):
 * <ul>
 *   <li>hideParticles - kills every particle (especially the globe rings)</li>
 *   <li>hideDisplayEntities - hides Display Entities client-side
 *       (the globe is built from BlockDisplay/TextDisplay, a heavy
 *       renderer that is nuked entirely)</li>
 *   <li>hideBorder - skips the world-border rendering pass</li>
 *   <li>enabled - master switch for all of the above</li>
 * </ul>
 * Open the menu with /evvalor or the default key <b>U</b>.
 */
public class EvvaLorClient implements ClientModInitializer {

    /**
     * Defaults apply when the config file or a key is missing. The mixins read these fields
     * directly, so a change takes effect without a restart.
     */
    public static boolean enabled = true;
    public static boolean hideBorder = true;
    public static boolean hideDisplayEntities = true;
    public static boolean hideParticles = true;

    private static class_304 openKey;

    @Override
    public void onInitializeClient() {
        // Runs first so the saved toggles are in place before any key, command or render hook can
        // read them.
        EvvaLorConfig.load();

        // 85 is the default key code; the class comment names it as U.
        openKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.evvalor.open",
                class_3675.class_307.field_1668,
                85,
                class_304.class_11900.field_62556));

        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            // Loops until the binding reports no further press. The null check opens a menu only
            // when no screen is shown, so repeated presses never stack menus.
            while (openKey.method_1436()) {
                if (mc.field_1755 == null) {
                    mc.method_1507(new EvvaLorScreen());
                }
            }
        });

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                ClientCommandManager.literal("evvalor").executes(ctx -> {
                    class_310 mc = class_310.method_1551();
                    // The screen is handed to method_63588 as a deferred task rather than set
                    // directly inside the command callback.
                    mc.method_63588(() -> mc.method_1507(new EvvaLorScreen()));
                    return 1;
                })));
    }
}
