package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

/** Stand-in for Fabric API's client tick events; not the real Fabric API. The client stand-in fires them each tick. */
public final class ClientTickEvents {

    public static final Event<StartTick> START_CLIENT_TICK = new Event<>(list -> client -> {
        for (StartTick l : list) {
            l.onStartTick(client);
        }
    });

    public static final Event<EndTick> END_CLIENT_TICK = new Event<>(list -> client -> {
        for (EndTick l : list) {
            l.onEndTick(client);
        }
    });

    private ClientTickEvents() {
    }

    @FunctionalInterface
    public interface StartTick {
        void onStartTick(class_310 client);
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(class_310 client);
    }
}
