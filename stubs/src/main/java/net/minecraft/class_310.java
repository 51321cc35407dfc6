package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Stand-in for the game's MinecraftClient; not the game. The host drives it: {@link #tick()} runs
 * the tasks handed to method_63588, then the Fabric tick listeners.
 */
public class class_310 {

    private static final class_310 INSTANCE = new class_310();

    /** The scaled window size screens are laid out in. */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;

    /** currentScreen. */
    public class_437 field_1755;

    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /** getInstance. */
    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** setScreen: the new screen is sized to the window and initialised. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, WIDTH, HEIGHT);
        }
    }

    /** send: the task runs on the next tick. */
    public void method_63588(Runnable task) {
        tasks.add(task);
    }

    /** Host side: one client tick. */
    public void tick() {
        for (int n = tasks.size(); n > 0; n--) {
            tasks.poll().run();
        }
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
