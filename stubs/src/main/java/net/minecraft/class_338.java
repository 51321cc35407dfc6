package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's ChatHud; not the game. It keeps the messages. */
public class class_338 {

    private final List<class_2561> messages = new ArrayList<>();

    /** addMessage. */
    public void method_1812(class_2561 message) {
        messages.add(message);
    }

    /** Host side: the chat lines, oldest first. */
    public List<class_2561> messages() {
        return messages;
    }
}
