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

    /** world: the world being played, null on the title screen (host-set). */
    public class_638 field_1687;

    /** player: the client's own player, null without a world (host-set). */
    public class_746 field_1724;

    /** options. */
    public final class_315 field_1690 = new class_315();

    private class_634 networkHandler;
    private boolean singleplayer;
    private final class_9779 renderTickCounter = new class_9779();

    private final Queue<Runnable> tasks = new ArrayDeque<>();

    /** gameRenderer. */
    public final class_757 field_1773 = new class_757();
    /** inGameHud. */
    public final class_329 field_1705 = new class_329();
    private final class_374 toastManager = new class_374();
    private final class_1144 soundManager = new class_1144();
    private final class_4599 bufferBuilders = new class_4599();
    private final class_276 framebuffer = new class_276();

    /** getToastManager. */
    public class_374 method_1566() {
        return toastManager;
    }

    /** getSoundManager. */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** getBufferBuilders. */
    public class_4599 method_22940() {
        return bufferBuilders;
    }

    /** getFramebuffer. */
    public class_276 method_1522() {
        return framebuffer;
    }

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

    /** getNetworkHandler: the connection to the server, null when not connected. */
    public class_634 method_1562() {
        return networkHandler;
    }

    /** isInSingleplayer: playing on the built-in server. */
    public boolean method_1542() {
        return singleplayer;
    }

    /** getRenderTickCounter. */
    public class_9779 method_61966() {
        return renderTickCounter;
    }

    /** Host side: connects (null: disconnects); singleplayer when the server is the built-in one. */
    public void connect(class_634 handler, boolean singleplayer) {
        this.networkHandler = handler;
        this.singleplayer = handler != null && singleplayer;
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
