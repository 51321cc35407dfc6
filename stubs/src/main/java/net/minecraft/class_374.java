package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's ToastManager; not the game. The host reads toasts() and updates them. */
public class class_374 {

    private final List<class_368> toasts = new ArrayList<>();

    /** getToast: the toast of that class and type, or null. */
    public <T extends class_368> T method_1997(Class<? extends T> type, Object token) {
        for (class_368 toast : toasts) {
            if (type.isInstance(toast) && token.equals(toast.method_1987())) {
                return type.cast(toast);
            }
        }
        return null;
    }

    /** add. */
    public void method_1999(class_368 toast) {
        toasts.add(toast);
    }

    /** Host side: the toasts shown. */
    public List<class_368> toasts() {
        return toasts;
    }

    /** Host side: a frame at time (ms): each toast updates, the hidden ones leave. */
    public void update(long time) {
        for (class_368 toast : toasts) {
            toast.method_61989(this, time);
        }
        toasts.removeIf(toast -> toast.method_61988() == class_368.class_369.field_2209);
    }
}
