// Stand-in for the Bukkit API (the Minecraft server is not rebuilt here): only what JReferrals calls.
package org.bukkit;

import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    /** The online player of that name, else null. */
    public static Player getPlayer(String name) {
        Player player = server.players.get(name.toLowerCase());
        return player != null && player.isOnline() ? player : null;
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        Player player = server.players.get(name.toLowerCase());
        return player != null ? player : new OfflinePlayer(name, OfflinePlayer.uuidOf(name));
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        for (Player player : server.players.values()) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return new OfflinePlayer(null, uuid);
    }

    public static Logger getLogger() {
        return Logger.getLogger("Minecraft");
    }

    /** Sends to the online players who hold the permission node (all of them when it is null). */
    public static int broadcast(String message, String permission) {
        int count = 0;
        for (Player player : server.players.values()) {
            if (player.isOnline() && (permission == null || player.hasPermission(permission))) {
                player.sendMessage(message);
                count++;
            }
        }
        return count;
    }

    public static int broadcastMessage(String message) {
        return broadcast(message, null);
    }
}
