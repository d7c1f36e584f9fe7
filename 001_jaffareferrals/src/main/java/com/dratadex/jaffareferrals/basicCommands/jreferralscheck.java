/*
 * Turns the alt-account IP check on or off. A sender with jreferrals.ipcheck passes on or off as
 * the first argument, and the choice is written to the plugin config as the string "true" or
 * "false" and saved to disk. The /jrefer command reads the same ipcheck key and compares it
 * case-insensitively with "True", so either value written here is understood there. Any sender
 * type, console included, may run it.
 */
package com.dratadex.jaffareferrals.basicCommands;

import com.dratadex.jaffareferrals.main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class jreferralscheck implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (label.equalsIgnoreCase("jreferralscheck")) {
            if (!sender.hasPermission("jreferrals.ipcheck")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.DARK_RED + " Error: " + ChatColor.RED + "You do not have permission to do this.");
                return false;
            }
            // Only args[0] is read and extra words are ignored, so "/jreferralscheck on now" still
            // turns the check on.
            if (args.length > 0) { // We have an argument
                String CMDargs = args[0]; // An argument
                // Matching is case-sensitive, so "ON" or "Off" falls through to the
                // invalid-arguments branch.
                if(CMDargs.equals("on")) {
                    main.getPlugin(main.class).getConfig().set("ipcheck", "true");
                    // Saving right after set makes the change survive a restart; without the save
                    // the value would live only in memory.
                    main.getPlugin(main.class).saveConfig();
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.BLUE + " Successful: " + ChatColor.DARK_AQUA + "IPCheck has been set to true.");
                    return true;
                }
                else if(CMDargs.equals("off")) {
                    main.getPlugin(main.class).getConfig().set("ipcheck", "false");
                    main.getPlugin(main.class).saveConfig();
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.BLUE + " Successful: " + ChatColor.DARK_AQUA + "IPCheck has been set to false.");
                    return true;
                }
                else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.BLUE + " Invalid arguments. Command format: " + ChatColor.DARK_AQUA + "/jreferralscheck on/off");
                    // Returning false on bad or missing input lets Bukkit also show the command's
                    // registered usage.
                    return false;
                }

            } else { // We have no arguments
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.BLUE + " Command format: " + ChatColor.DARK_AQUA + "/jreferralscheck on/off");
                return false;
            }
        }
        return false;
    }
}
