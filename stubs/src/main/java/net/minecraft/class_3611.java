package net.minecraft;

import java.util.Set;

/** Stand-in for the game's Fluid; not the game. A fluid carries its tags and one shared state per level 0..8. */
public class class_3611 {

    private final String id;
    private final Set<class_6862<class_3611>> tags;
    private final class_3610[] states = new class_3610[9];

    @SafeVarargs
    public class_3611(String id, class_6862<class_3611>... tags) {
        this.id = id;
        this.tags = Set.of(tags);
        for (int level = 0; level < states.length; level++) {
            states[level] = new class_3610(this, level);
        }
    }

    /** Host side: the state of this fluid at a level (8 is a source or falling fluid). */
    public class_3610 state(int level) {
        return states[level];
    }

    boolean isIn(class_6862<class_3611> tag) {
        return tags.contains(tag);
    }

    @Override
    public String toString() {
        return id;
    }
}
