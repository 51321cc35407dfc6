package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the game's ClientPlayNetworkHandler (the connection to a server); not the game. */
public class class_634 extends class_8673 {

    private final Map<UUID, class_640> playerList = new HashMap<>();

    /** Host side: a player joins the player list. */
    public void addPlayerListEntry(class_640 entry) {
        playerList.put(entry.uuid(), entry);
    }

    /** getPlayerListEntry: null for a player not on the list. */
    public class_640 method_2871(UUID uuid) {
        return playerList.get(uuid);
    }
}
