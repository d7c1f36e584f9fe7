/*
 * Shows /jreferrals help to a player. Senders holding jreferrals.reload, operator status or the
 * "*" permission get the admin command list framed by the configured quickprefix. Other players
 * with jreferrals.help get only the /jrefer usage line under the configured prefix. Console
 * senders and players without jreferrals.help are turned away before either text is built.
 */
package com.dratadex.jaffareferrals.basicCommands;

import com.dratadex.jaffareferrals.main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class jreferrals implements CommandExecutor {


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
            // Only the jreferrals label is handled; any other label falls through to the final
            // return false.
            if (label.equalsIgnoreCase("jreferrals")) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage("You must be a player to use this command.");
                    return false;
                } else {
                    // jreferrals.help gates both branches, so a sender lacking it is refused even
                    // if they hold jreferrals.reload.
                    if(!sender.hasPermission("jreferrals.help")) {
                        sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to do this command");
                        return false;
                    }

                    Player player = (Player)sender;
                    if(player.hasPermission("jreferrals.reload") || player.isOp() || player.hasPermission("*")) {
                        // The header and footer read quickprefix from the live config on each call
                        // and translate & codes into chat colours, so a reloaded config shows up
                        // at once.
                        player.sendMessage(ChatColor.AQUA + "-----------------" + ChatColor.GOLD + " " + ChatColor.translateAlternateColorCodes('&', main.getPlugin(main.class).getConfig().getString("quickprefix")) + " [Admin] " + ChatColor.AQUA + "----------------");
                        player.sendMessage(ChatColor.LIGHT_PURPLE + "/jrefer {USERNAME}" + ChatColor.YELLOW + " - " + ChatColor.LIGHT_PURPLE + "Refers a user.");
                        player.sendMessage(ChatColor.LIGHT_PURPLE + "/jreferralscheck" + ChatColor.YELLOW + " - " + ChatColor.LIGHT_PURPLE + "Turns on/off IP checks.");
                        player.sendMessage(ChatColor.LIGHT_PURPLE + "/jreferralsreload" + ChatColor.YELLOW + " - " + ChatColor.LIGHT_PURPLE + "Reloads JRefferals");
                        player.sendMessage(ChatColor.YELLOW + "JReferrals by Kestrel.");
                        player.sendMessage(ChatColor.AQUA + "-----------------" + ChatColor.GOLD + " " + ChatColor.translateAlternateColorCodes('&', main.getPlugin(main.class).getConfig().getString("quickprefix")) + " [Admin] " + ChatColor.AQUA + "----------------");
                        return true;
                    }
                    String prefix = ChatColor.translateAlternateColorCodes('&', main.getPlugin(main.class).getConfig().getString("prefix")); // translates & and turns it to the chatcolor system
                    player.sendMessage(prefix + ChatColor.BLUE + " Command format: " + ChatColor.DARK_AQUA + "/jrefer {USERNAME}");
                    // Returning false after the usage line also lets Bukkit print the command's
                    // registered usage text.
                    return false;
                }

            }
        return false;
    }
}
