package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's KeyBinding; not the game. The host presses keys by code. */
public class class_304 {

    private static final List<class_304> REGISTERED = new ArrayList<>();

    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.code = code;
    }

    /** wasPressed: true once per press, until no press is left. */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /** Registration, as the key binding registry does it. */
    public static void register(class_304 binding) {
        REGISTERED.add(binding);
    }

    /** Host side: one press of the key with this code reaches every binding on it. */
    public static void press(int keyCode) {
        for (class_304 binding : REGISTERED) {
            if (binding.code == keyCode) {
                binding.timesPressed++;
            }
        }
    }

    /** KeyBinding.Category. */
    public static final class class_11900 {

        public static final class_11900 field_62556 = new class_11900();

        private class_11900() {
        }
    }
}
