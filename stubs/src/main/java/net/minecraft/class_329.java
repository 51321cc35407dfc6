package net.minecraft;

/** Stand-in for the game's InGameHud; not the game. */
public class class_329 {

    private final class_338 chatHud = new class_338();

    /** getChatHud. */
    public class_338 method_1743() {
        return chatHud;
    }
}
