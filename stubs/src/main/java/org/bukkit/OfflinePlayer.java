// Stand-in for the Bukkit API (the Minecraft server is not rebuilt here): only what JReferrals calls.
package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class OfflinePlayer {
    private final String name;
    private final UUID uuid;
    /** Set by the server. */
    public boolean online;
    public boolean playedBefore;

    public OfflinePlayer(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    /** The UUID an offline-mode server gives a name. */
    public static UUID uuidOf(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean hasPlayedBefore() {
        return playedBefore;
    }
}
