package net.minecraft;

/** Stand-in for the game's GameOptions; not the game. */
public class class_315 {

    private final class_7172<Integer> viewDistance = new class_7172<>(12);

    /** Host side: the server's view distance, 0 while none was sent. */
    public int serverViewDistance;

    /** getViewDistance: the render distance in chunks the player chose. */
    public class_7172<Integer> method_42503() {
        return viewDistance;
    }

    /** getClampedViewDistance: the chosen distance, capped by the server's once it sent one. */
    public int method_38521() {
        return serverViewDistance > 0 ? Math.min(viewDistance.method_41753(), serverViewDistance)
                : viewDistance.method_41753();
    }
}
