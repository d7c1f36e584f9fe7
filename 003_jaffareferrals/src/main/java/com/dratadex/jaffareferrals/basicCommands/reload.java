/*
 * Reloads the plugin's config.yml on request, after checking the reload permission, and tells the
 * sender before and after. Each message starts with the configured "prefix". Unlike the help
 * command, console senders may run it.
 */
package com.dratadex.jaffareferrals.basicCommands;

import com.dratadex.jaffareferrals.main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class reload implements CommandExecutor{
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(label.equalsIgnoreCase("jreferralsreload")) {
			if(!sender.hasPermission("jreferrals.reload")) {
				sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to do this command");
				return false;
			}
			// This first message uses the prefix as it was before the reload. The two messages
			// after the reload read the new value, so a changed prefix shows from the second
			// message on.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.DARK_GREEN + " Reloading config.yml...");
			// Only config.yml is reread here. No other file is touched.
			main.getPlugin(main.class).reloadConfig();
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.GREEN + " Config.yml has been reloaded!");
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.DARK_RED + " Warning: " + ChatColor.RED + "Reload is not fully supported, espcially to the PlayerDatabase. Please restart the server for full support.");
			return true;
		}
		return false;
	}

}
