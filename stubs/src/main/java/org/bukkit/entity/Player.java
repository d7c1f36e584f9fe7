// Stand-in for the Bukkit API (the Minecraft server is not rebuilt here): only what JReferrals calls.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Any node counts as granted to an op here; in Bukkit an op gets only nodes whose default allows
 * ops.
 */
public class Player extends OfflinePlayer implements CommandSender {
    public boolean op;
    public final Set<String> permissions = new HashSet<>();
    public InetSocketAddress address;

    public Player(String name) {
        super(name, uuidOf(name));
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public boolean isOp() {
        return op;
    }

    @Override
    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + getName() + "] " + ChatColor.stripColor(message));
    }
}
