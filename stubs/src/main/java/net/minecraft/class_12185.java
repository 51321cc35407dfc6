package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's submission collector; not the game. */
public class class_12185 {

    private final List<class_12186> pending = new ArrayList<>();

    /** The pending submissions. */
    public List<class_12186> method_75560() {
        return pending;
    }

    /** Drains: the pending submissions, none left behind. */
    public List<class_12186> method_75558() {
        List<class_12186> all = new ArrayList<>(pending);
        pending.clear();
        return all;
    }

    void add(Command command, boolean onTop) {
        pending.add(new class_12186(command, onTop, class_156.method_658()));
    }

    /** Host side: a submitted draw, replayed into a sink with its age in milliseconds. */
    @FunctionalInterface
    public interface Command {
        void method_75531(class_12177 sink, long ageMs);
    }

    /** One collected submission. */
    public static final class class_12186 {

        private final Command command;
        private final boolean onTop;
        private final long submittedMs;

        class_12186(Command command, boolean onTop, long submittedMs) {
            this.command = command;
            this.onTop = onTop;
            this.submittedMs = submittedMs;
        }

        /** Its command. */
        public Command method_75563() {
            return command;
        }

        /** Whether it is drawn on top. */
        public boolean method_75562() {
            return onTop;
        }

        /** Its age at nowMs, handed to the command. */
        public long method_75857(long nowMs) {
            return nowMs - submittedMs;
        }
    }
}
