/*
 * Lets a player, once, name another player who has joined the server, and pays both of them from
 * the Vault economy in main.econ. The checks run in a fixed order before any money moves: the
 * sender must be a player and give a name, must not already be flagged under alreadyReferred, must
 * not name themselves, must hold jreferrals.jrefer, and must name someone who has played before. A
 * call that fails any check changes no balance and no config. After the deposits, the sender's
 * UUID is flagged and saved, so later calls stop at the alreadyReferred check.
 */
package com.dratadex.jaffareferrals.complexCommands;

import com.dratadex.jaffareferrals.main;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class jrefer implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (label.equalsIgnoreCase("jrefer")) {

            // validate sender
            if (!(sender instanceof Player)) {
                sender.sendMessage("You must be a player to use this command.");
                return false;
            } // checks that User is a player

            Player player = (Player) sender;

            // Only args[0] is used; any extra arguments are ignored.
            if (args.length <= 0) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.BLUE + " Command" +
                        " format: " + ChatColor.DARK_AQUA + "/jrefer {USERNAME}");
                return false;
            } // checks that player includes arguments with command

            // A UUID with no alreadyReferred entry reads as false from getBoolean, so a first-time
            // player passes the next check.
            String username = args[0];

            // validate user data
            if (main.getPlugin(main.class).getConfig().getBoolean("alreadyReferred." + player.getUniqueId())) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                            main.getPlugin(main.class).getConfig().getString("prefix"))
                            + ChatColor.DARK_RED + " You have already referred.");
                return false;
            } // checks the config to determine if the player has already used the command

            // The comparison ignores case, so Steve typing "/jrefer steve" is rejected as well.
            if (player.getName().equalsIgnoreCase(username)) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.BLUE + " You cannot refer yourself.");
                return false;
            } // prevents user from referring themselves

            if (!(sender.hasPermission("jreferrals.jrefer"))) {
                sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to do this command");
                return false;
            } // checks if player has permission

            // The lookup is by name, and hasPlayedBefore turns away names that have never joined
            // this server, so no deposit reaches such a name.
            OfflinePlayer target = Bukkit.getOfflinePlayer(username);
            if (target == null || !target.hasPlayedBefore()) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.BLUE +
                        " Player " + ChatColor.GREEN + username + ChatColor.BLUE + " has never joined this " +
                        "server before. Enter a valid player.");
                return false;
            }

            // begin basic functionality

            EconomyResponse r = main.econ.depositPlayer(sender.getName(), main.getPlugin(main.class).getConfig().getInt("RewardToReferee"));
            // The named player is paid from the RewardToReferer key. Only the sender's deposit
            // response is kept in r, so the message below reports that deposit alone.
            main.econ.depositPlayer(username, main.getPlugin(main.class).getConfig().getInt("RewardToReferer"));
            // gives player the `RewardToReferee` and the target player the `RewardToReferer`

            if(r.transactionSuccess()) {
                // The amount and new balance are shown in the economy's own currency format, for
                // example "You were given 100 and now have 350" in whatever form that format
                // produces.
                sender.sendMessage(String.format(ChatColor.translateAlternateColorCodes('&',
                        main.getPlugin(main.class).getConfig().getString("prefix")) + " You were given %s " +
                        "and now have %s", main.econ.format(r.amount), main.econ.format(r.balance)));
            } else {
                sender.sendMessage(String.format(String.format(ChatColor.translateAlternateColorCodes('&',
                        main.getPlugin(main.class).getConfig().getString("prefix")) + " An error occured: %s", r.errorMessage)));
            }
            // sends user a success/error message

            main.getPlugin(main.class).getConfig().set("alreadyReferred." + player.getUniqueId(), true);
            // The flag is set whether the deposit succeeded or not. Saving writes it to disk so it
            // survives a restart, and also survives jreferralsreload, which reloads the file and
            // would drop a flag that was only set in memory.
            main.getPlugin(main.class).saveConfig();
            // records "alreadyReferred" in the config so they cannot use the command again

            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
                        main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.GREEN + " Referral successful.");

            return true;
        }

        // Other labels are not handled here.
        return false;
    }

}
