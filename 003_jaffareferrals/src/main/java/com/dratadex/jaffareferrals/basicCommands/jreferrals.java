/*
 * Prints the plugin's command help to a player. The label is checked first, then the sender must
 * be a player and then must hold the help permission. The list is framed above and below by a
 * banner built from the configured "quickprefix", where '&' color codes are turned into real
 * colors.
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
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The label is compared without regard to case. Any other label falls through to return
		// false, which makes Bukkit show the command's usage text.
		if(label.equalsIgnoreCase("jreferrals")) {
			// Console and other non-player senders are turned away before the permission check, so
			// they never see a permission message.
			if(!(sender instanceof Player)) {
				sender.sendMessage("You must be a player to use this command.");
                return false;
            }
			if(!sender.hasPermission("jreferrals.help")) {
				sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to do this command");
				return false;
			}
            Player player = (Player) sender;
            // "quickprefix" is read from the live config on each call, so the banner reflects a
            // reload straight away.
            player.sendMessage(ChatColor.AQUA + "-----------------" + ChatColor.GOLD + " " +
            	ChatColor.translateAlternateColorCodes('&', main.getPlugin(main.class).getConfig().getString("quickprefix")) + " " +
            	ChatColor.AQUA + "----------------");
            player.sendMessage(ChatColor.LIGHT_PURPLE + "/jrefer {USERNAME}" + ChatColor.YELLOW + " - " + ChatColor.LIGHT_PURPLE + "Refers a user.");
            player.sendMessage(ChatColor.LIGHT_PURPLE + "/jreferrals help" + ChatColor.YELLOW + " - " + ChatColor.LIGHT_PURPLE + "Help command for JReferrals");
            player.sendMessage(ChatColor.LIGHT_PURPLE + "/jreferralsreload" + ChatColor.YELLOW + " - " + ChatColor.LIGHT_PURPLE + "Reloads JRefferals");
            player.sendMessage(ChatColor.YELLOW + "JReferrals by Stormwick.");
            player.sendMessage(ChatColor.AQUA + "-----------------" + ChatColor.GOLD + " " +
                	ChatColor.translateAlternateColorCodes('&', main.getPlugin(main.class).getConfig().getString("quickprefix")) + " " +
                	ChatColor.AQUA + "----------------");
            // Returning true tells Bukkit the command was handled, so no usage text follows.
            return true;
		}
		return false;
	}

}
