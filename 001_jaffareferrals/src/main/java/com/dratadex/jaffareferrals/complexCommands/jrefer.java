/*
 * Handles /jrefer with one name, letting a player credit another player as their referrer once.
 * After the permission, self-referral and optional same-host alt checks, it pays the sender and
 * optionally broadcasts the referral. It then records state in per-player YAML files under
 * PlayerDatabase, named by UUID: hasAlreadyRefered marks a sender who has used their referral, and
 * totalReferrals counts how often a player was named. Finally it pays the named player and tells
 * them if they are online. Money moves through the Vault economy in main.econ.
 */
package com.dratadex.jaffareferrals.complexCommands;

import com.dratadex.jaffareferrals.main;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class jrefer implements CommandExecutor { // Not an operator command, allows user to refer players.
        @Override
        public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            // core is fetched once and serves every config read and color(), which translates &
            // codes.
            main core = main.getPlugin(main.class);

            if (label.equalsIgnoreCase("jrefer")) {

                // The permission check runs before the player check, so a console without
                // jreferrals.jrefer gets the permission message.
                if (!sender.hasPermission("jreferrals.jrefer")) {
                    sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to do this command");
                    return true;
                }

                if (!(sender instanceof Player)) {
                    sender.sendMessage("You must be a player to use this command.");
                    return true;
                } else {
                    Player player = (Player) sender;
                    UUID uuid = player.getUniqueId();

                    if (args == null) {

                        player.sendMessage(core.color(core.getConfig().getString("prefix") + ChatColor.BLUE + " Command format: " + ChatColor.DARK_AQUA + "/jrefer {USERNAME}"));
                        return true;
                    }
                     else if (args.length == 1) {
                        String username = args[0];

                        // The comparison is case-insensitive, so a player named Steve typing
                        // "/jrefer STEVE" is also refused.
                        if(player.getName().equalsIgnoreCase(username)) {
                            player.sendMessage(core.color(core.getConfig().getString("prefix") + "&9 You cannot refer yourself."));
                            return true;
                        }

                        //Check for alts.

                        try {
                            // The try covers the whole IP check. Bukkit.getPlayer returns null for
                            // a name with no online match, and the resulting NullPointerException
                            // is caught below. So with ipcheck on, such a name ends the command
                            // here with the not-real-or-offline message.
                            if ((core.getConfig().getString("ipcheck")).equalsIgnoreCase("True")) {
                                // This online test uses the sender's own UUID, not the named
                                // player's.
                                if(Bukkit.getOfflinePlayer(uuid).isOnline()) {
                                    // Two accounts count as alts when their connections report the
                                    // same host name.
                                    if(player.getAddress().getHostName().equals(Bukkit.getPlayer(username).getAddress().getHostName())) {
                                        player.sendMessage(core.color(core.getConfig().getString("prefix")) + ChatColor.BLUE + " You cannot refer an alt. ");
                                        Logger log = Bukkit.getLogger();
                                        log.info("JReferrals: " + sender.getName() + " just tried to refer their alt " + "(" + Bukkit.getOfflinePlayer(username).getName() + ")" + ".");
                                        Bukkit.broadcast(core.color(core.getConfig().getString("prefix")) + " " + ChatColor.DARK_PURPLE + sender.getName() + ChatColor.RED + " just tried to refer their alt " + ChatColor.DARK_PURPLE + "(" + Bukkit.getOfflinePlayer(username).getName() + ")" + ".", "jreferrals.reports");
                                        return true;
                                    }
                                }
                                }
                            }
                            catch (NullPointerException ex) {
                            player.sendMessage(core.color(core.getConfig().getString("prefix")) + core.color("&c This player is either not real or offline."));
                            return true;
                            }


                        UUID playerUUIDRefering =  player.getUniqueId();
                        UUID playerUUIDRefered =  Bukkit.getOfflinePlayer(username).getUniqueId();
                        // Player files live at PlayerDatabase/<uuid>.yml in the data folder of the
                        // plugin registered as JReferrals. Loading a file that does not exist
                        // yields an empty configuration, which the exists() checks below work
                        // around.
                        File userdata = new File(Bukkit.getServer().getPluginManager().getPlugin("JReferrals").getDataFolder(), File.separator + "PlayerDatabase");
                        File refering = new File(userdata, File.separator + playerUUIDRefering + ".yml");
                        File refered = new File(userdata, File.separator + playerUUIDRefered + ".yml");
                        FileConfiguration playerDataRefering = YamlConfiguration.loadConfiguration(refering);
                        FileConfiguration playerDataRefered = YamlConfiguration.loadConfiguration(refered);

                        // A sender with no file has never referred; an existing file with
                        // hasAlreadyRefered set to True blocks a second referral.
                        if (refering.exists()) {
                            if (playerDataRefering.getString("hasAlreadyRefered").equals("True")) {
                                sender.sendMessage(core.color(core.getConfig().getString("prefix")) + ChatColor.DARK_RED + " You have already used a referral.");
                                return true;
                            }
                        }

                        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(playerUUIDRefered);
                        // getOfflinePlayer returns an object even for unknown names, so
                        // hasPlayedBefore is what rejects names that never joined.
                        if (!offlinePlayer.hasPlayedBefore()) {
                            sender.sendMessage(core.color(core.getConfig().getString("prefix")) + ChatColor.BLUE + " Player " + ChatColor.GREEN + username + ChatColor.BLUE + " has never joined this server before. Enter a valid player.");
                            sender.sendMessage(ChatColor.GREEN + "If this is an error please tell them to relog.");
                            return true;
                        }

                        // Pay out the reward

                        EconomyResponse r = main.econ.depositPlayer(Bukkit.getOfflinePlayer(uuid), core.getConfig().getInt("RewardToReferee"));
                        // The sender is paid RewardToReferee first. If that deposit fails, the
                        // command stops here, before any file is written or the named player is
                        // paid.
                        if (r.transactionSuccess()) {

                            // Only the first %s is filled, so the message shows the deposited
                            // amount and the balance argument is not printed.
                            player.sendMessage(String.format(core.color(core.getConfig().getString("prefix")) + ChatColor.BLUE + " You were given " + ChatColor.AQUA + "%s.", main.econ.format(r.amount), main.econ.format(r.balance)));

                        } else {
                            player.sendMessage(String.format(String.format(core.color(core.getConfig().getString("prefix")) + " An error occured: %s", r.errorMessage)));
                            return true;
                        }

                        // Announce the referral if shoutWhenReferred is on

                        if (core.getConfig().getString("shoutWhenReferred").equalsIgnoreCase("True")) {
                            // %reward% shows RewardToReferer, the amount the named player receives
                            // at the end. %referred% becomes the sender and %referee% the named
                            // player, so "%referred% referred %referee%" with sender Alex naming
                            // Sam reads "Alex referred Sam".
                            int rewardRefer = core.getConfig().getInt("RewardToReferer");
                            String message = core.getConfig().getString("shoutMessage");
                            message = message.replaceAll("%referred%", sender.getName());
                            message = message.replaceAll("%referee%", username);
                            message = message.replaceAll("%reward%", Integer.toString(rewardRefer));
                            Bukkit.broadcastMessage(String.format(String.format(core.color(core.getConfig().getString("prefix")) + " " + String.format(String.format(core.color(message))))));
                        }

                            // A first-time sender gets a new file already marked as having
                            // referred, with totalReferrals starting at 0.
                            if(!refering.exists()) {
                                try
                                {
                                    playerDataRefering.set("hasAlreadyRefered", "True");
                                    playerDataRefering.set("totalReferrals", 0);
                                    playerDataRefering.save(refering);
                                }
                                catch (IOException exception)
                                {
                                    exception.printStackTrace();
                                }
                            }

                            // A named player without a file gets one here; getInt on the missing
                            // key returns 0, so the stored total starts at 0.
                            if(!refered.exists()) {
                                try
                                {
                                    playerDataRefered.set("hasAlreadyRefered", "False");
                                    playerDataRefered.set("totalReferrals", playerDataRefered.getInt("totalReferrals") + 0);
                                    playerDataRefered.save(refered);

                                }
                                catch (IOException exception)
                                {
                                    exception.printStackTrace();
                                }
                            }

                        // Because the file above was just saved, a new player passes this test
                        // too, so a new count goes from 0 to 1 and an existing total of 3 becomes
                        // 4. If the save above failed, the file is still absent and no count is
                        // added.
                        if(refered.exists()) {
                            try
                            {
                                playerDataRefered.set("totalReferrals", playerDataRefered.getInt("totalReferrals") + 1);
                                playerDataRefered.save(refered);

                            }
                            catch (IOException exception)
                            {
                                exception.printStackTrace();
                            }
                        }

                        // Only a sender whose existing file still says False reaches this update;
                        // for a new sender the in-memory value is already True from the block
                        // above.
                        if (playerDataRefering.getString("hasAlreadyRefered").equals("False")) { // edit player data
                            try
                            {
                                playerDataRefering.set("hasAlreadyRefered", "True");
                                playerDataRefering.save(refering);

                            }
                            catch (IOException exception)
                            {
                                exception.printStackTrace();
                            }
                        }

                        // r now holds the named player's RewardToReferer deposit, whose amount and
                        // balance feed the message below.
                        r = main.econ.depositPlayer(Bukkit.getOfflinePlayer(playerUUIDRefered), core.getConfig().getInt("RewardToReferer"));
                        player.sendMessage(core.color(core.getConfig().getString("prefix")) + ChatColor.GREEN + " Referral successful.");
                        // An offline named player still receives the money but gets no message.
                        if (Bukkit.getOfflinePlayer(playerUUIDRefered).isOnline()) {
                            Bukkit.getPlayer(username).sendMessage(String.format(core.color(core.getConfig().getString("prefix")) + ChatColor.BLUE + " You were given " + ChatColor.AQUA + "%s ", main.econ.format(r.amount), main.econ.format(r.balance)) + ChatColor.BLUE + "because you refered " + ChatColor.AQUA + sender.getName());
                        }

                        return true;
                    } else {
                        // Every path in this method returns true, so Bukkit never adds its own
                        // usage text after this message.
                        player.sendMessage(core.color(core.getConfig().getString("prefix") + " &9Command format: " + ChatColor.DARK_AQUA + "/jrefer {USERNAME}"));
                        return true;
                    }
                }

            }
            return true;

    }

}
