package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's SoundManager; not the game. It keeps what was played. */
public class class_1144 {

    private final List<class_1113> played = new ArrayList<>();

    /** play. */
    public void method_4873(class_1113 sound) {
        played.add(sound);
    }

    /** Host side: the sounds played, oldest first. */
    public List<class_1113> played() {
        return played;
    }
}
