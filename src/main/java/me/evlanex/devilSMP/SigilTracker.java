/*
 * Keeps each player's most recently rolled ability in a static in-memory map that nothing here
 * saves; getLastRolled returns null for players who have not rolled.
 */
package me.evlanex.devilSMP;

import java.util.HashMap;
import java.util.UUID;

public class SigilTracker {

    private static final HashMap<UUID, String> lastRolled = new HashMap<>();

    public static void setLastRolled(UUID playerId, String ability) {
        lastRolled.put(playerId, ability);
    }

    public static String getLastRolled(UUID playerId) {
        return lastRolled.get(playerId);
    }
}
