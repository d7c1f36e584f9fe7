/*
 * Starts the referral plug-in: it writes config.yml if absent, keeps the server's registered Vault
 * economy provider in the static econ field, and binds each of the three commands to a new
 * executor.
 */
package com.dratadex.jaffareferrals;

import com.dratadex.jaffareferrals.basicCommands.jreferrals;
import com.dratadex.jaffareferrals.basicCommands.jreferralscheck;
import com.dratadex.jaffareferrals.complexCommands.jrefer;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin {
    public static Economy econ;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        econ = getServer().getServicesManager().getRegistration(Economy.class).getProvider(); // the economy Vault serves
        getCommand("jrefer").setExecutor(new jrefer());
        getCommand("jreferrals").setExecutor(new jreferrals());
        getCommand("jreferralscheck").setExecutor(new jreferralscheck());
    }

    /**
     * Replaces & before a color code character with the section sign, so "&bJReferrals" becomes
     * "§bJReferrals".
     */
    public String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
