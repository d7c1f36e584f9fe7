/*
 * Greets each joining player with the configured prefix and JoinMessage, with '&' colour codes
 * translated in both and a space between them.
 */
package com.dratadex.jaffareferrals.events;

import com.dratadex.jaffareferrals.main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {

        // Both keys are read on every join, so a change loaded by jreferralsreload applies from
        // the next join onward.
        e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',
                main.getPlugin(main.class).getConfig().getString("prefix")) + " " +
                ChatColor.translateAlternateColorCodes('&',
                        main.getPlugin(main.class).getConfig().getString("JoinMessage")));
    }

}
