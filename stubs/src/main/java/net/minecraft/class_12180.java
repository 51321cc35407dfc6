package net.minecraft;

/** Stand-in for the game's submit helper; not the game. */
public final class class_12180 {

    private class_12180() {
    }

    /** A capture feeding the collector. */
    public static class_12181 method_75554(class_12185 collector) {
        return collector::add;
    }

    /** A capture: where submissions go. */
    public interface class_12181 {

        /** Host side: submits a draw, on top of the scene or behind. */
        void submit(class_12185.Command command, boolean onTop);
    }
}
