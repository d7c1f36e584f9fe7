/*
 * Greets each joining player with a chat message built from the plugin config's prefix and
 * JoinMessage entries.
 */
package com.dratadex.jaffareferrals.events;

import com.dratadex.jaffareferrals.main;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        // Both values turn '&' colour codes into chat colours separately, then are joined with a
        // single space.
        e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin(main.class).getConfig().getString("prefix")) + " " + ChatColor.translateAlternateColorCodes('&', main.getPlugin(main.class).getConfig().getString("JoinMessage")));
    }
}
