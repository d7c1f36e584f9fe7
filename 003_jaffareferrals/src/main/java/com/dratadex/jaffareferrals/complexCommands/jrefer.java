/*
 * Records a referral: the sending player names the player who referred them, and both are paid
 * through the Vault economy in main.econ. Each check runs in order and stops the command on
 * failure: permission, player sender, a username argument, an optional same-host check, one use
 * per sender, no self-referral, and the named player must have joined before. The sender is paid
 * first. Then the per-player YAML records, named by UUID under PlayerDatabase, are written, the
 * named player is paid, and both sides are told.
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

public class jrefer implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (label.equalsIgnoreCase("jrefer")) {
			if (!sender.hasPermission("jreferrals.jrefer")) {
				sender.sendMessage(ChatColor.DARK_RED + "You do not have permission to do this command");
				return false;
			}
			if (!(sender instanceof Player)) {
				sender.sendMessage("You must be a player to use this command.");
				return false;
			}
			Player player = (Player) sender;
			// Only args[0] is used. Any extra arguments are ignored.
			if (args.length <= 0) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.BLUE
						+ " Command format: " + ChatColor.DARK_AQUA + "/jrefer {USERNAME}");
				return false;
			}
			String username = args[0];
			// "ipcheck" matches "True" in any case. The check only runs when the named player is
			// online, because it needs their live connection.
			if (main.getPlugin(main.class).getConfig().getString("ipcheck").equalsIgnoreCase("True")) {
				if (Bukkit.getPlayer(username) != null && Bukkit.getPlayer(username).isOnline()) {
					// Two players whose connections resolve to the same host name are treated as
					// one person on two accounts.
					if (player.getAddress().getHostName().equals(Bukkit.getPlayer(username).getAddress().getHostName())) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.BLUE
								+ " You cannot refer an alt. ");
						Logger log = Bukkit.getLogger();
						log.info("JReferrals: " + sender.getName() + " just tried to refer their alt " + "(" + Bukkit.getOfflinePlayer(username).getName() + ").");
						return false;
					}
				}
			}
			UUID playerUUIDRefering = player.getUniqueId();
			// The referred player's UUID comes from a name lookup, so it always follows the exact
			// name that was typed.
			UUID playerUUIDRefered = Bukkit.getOfflinePlayer(username).getUniqueId();
			File userdata = new File(Bukkit.getServer().getPluginManager().getPlugin("JReferrals").getDataFolder(),
					File.separator + "PlayerDatabase");
			File refering = new File(userdata, File.separator + playerUUIDRefering + ".yml");
			File refered = new File(userdata, File.separator + playerUUIDRefered + ".yml");
			// A missing file loads as an empty configuration, so nothing is created on disk until
			// a save below.
			FileConfiguration playerDataRefering = YamlConfiguration.loadConfiguration(refering);
			FileConfiguration playerDataRefered = YamlConfiguration.loadConfiguration(refered);
			// The exists() test comes before reading the flag. Once a sender's record holds
			// "True", every later attempt stops here.
			if (refering.exists() && playerDataRefering.getString("hasAlreadyRefered").equals("True")) {
				sender.sendMessage(
						ChatColor.translateAlternateColorCodes('&',
								main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.DARK_RED
								+ " You have already used a referral.");
				return false;
			}
			if (player.getName().equalsIgnoreCase(username)) {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&',
						main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.BLUE
						+ " You cannot refer yourself.");
				return false;
			}
			OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(username);
			if (!(offlinePlayer.hasPlayedBefore())) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
						main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.BLUE
						+ " Player " + ChatColor.GREEN + username + ChatColor.BLUE
						+ " has never joined this server before. Enter a valid player.");
				return false;
			}
			// Nothing is written before this payment. If the deposit fails, the command returns
			// with no records changed.
			EconomyResponse r = main.econ.depositPlayer(sender.getName(),
					main.getPlugin(main.class).getConfig().getInt("RewardToReferee"));

			if (r.transactionSuccess()) {
				player.sendMessage(String.format(
						ChatColor.translateAlternateColorCodes('&',
								main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.BLUE
								+ " You were given " + ChatColor.AQUA + "%s.",
						main.econ.format(r.amount), main.econ.format(r.balance)));
			} else {
				player.sendMessage(String.format(String.format(ChatColor.translateAlternateColorCodes('&',
						main.getPlugin(main.class).getConfig().getString("prefix")) + " An error occured: %s",
						r.errorMessage)));
				return false;
			}
			// For a first-time sender, a new record is written with the flag already "True" and a
			// count of 0. Save errors are printed, and the command carries on regardless.
			if (!refering.exists()) {
				try {
					playerDataRefering.set("hasAlreadyRefered", "True");
					playerDataRefering.set("totalReferrals", 0);
					playerDataRefering.save(refering);
				} catch (IOException exception) {
					exception.printStackTrace();
				}
			}
			// A new record for the named player is saved with a count of 0. Because the file now
			// exists, the next block raises it straight away. For example, a player referred for
			// the first time goes 0 → 1.
			if (!refered.exists()) {
				try {
					playerDataRefered.set("hasAlreadyRefered", "False");
					playerDataRefered.set("totalReferrals",
							playerDataRefered.getInt("totalReferrals") + 0);
					playerDataRefered.save(refered);
				} catch (IOException exception) {
					exception.printStackTrace();
				}
			}
			// For an existing record, the stored count goes up by one. For example, 3 becomes 4.
			if (refered.exists()) {
				try {
					playerDataRefered.set("totalReferrals",
							playerDataRefered.getInt("totalReferrals") + 1);
					playerDataRefered.save(refered);
				} catch (IOException exception) {
					exception.printStackTrace();
				}
			}
			// This covers a sender whose record was first made when someone else named them. It
			// still holds "False", so it is switched to "True" here. A record created just above
			// already reads "True" and is skipped.
			if (playerDataRefering.getString("hasAlreadyRefered").equals("False")) {
				try {
					playerDataRefering.set("hasAlreadyRefered", "True");
					playerDataRefering.save(refering);
				} catch (IOException exception) {
					exception.printStackTrace();
				}
			}
			// The named player is paid by name using "RewardToReferer". Unlike the first deposit,
			// this result is not checked before the messages below.
			r = main.econ.depositPlayer(username,
					main.getPlugin(main.class).getConfig().getInt("RewardToReferer"));

			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.GREEN
					+ " Referral successful.");
			// The reward notice is sent only if the named player is online. Otherwise they are
			// paid without being told.
			if (Bukkit.getOfflinePlayer(username).isOnline()) {
				Bukkit.getPlayer(username).sendMessage(String.format((ChatColor.translateAlternateColorCodes('&',
						main.getPlugin(main.class).getConfig().getString("prefix")) + ChatColor.BLUE
						+ " You were given " + ChatColor.AQUA + "%s "), main.econ.format(r.amount),
						main.econ.format(r.balance)) + ChatColor.BLUE + "because you refered " + ChatColor.AQUA
						+ sender.getName());
			}
			return true;
		}
		return false;
	}

}
