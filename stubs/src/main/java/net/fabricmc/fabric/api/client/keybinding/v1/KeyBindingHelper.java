package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

/** Stand-in for Fabric API's key binding registry; not the real Fabric API. */
public final class KeyBindingHelper {

    private KeyBindingHelper() {
    }

    /** The binding takes key presses from the host (class_304.press) once registered. */
    public static class_304 registerKeyBinding(class_304 binding) {
        class_304.register(binding);
        return binding;
    }
}
