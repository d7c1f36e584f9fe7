/*
 * Enables the plug-in: writes config.yml if none exists, keeps the server's registered Vault
 * economy provider in the static econ field, binds /jrefer, /jreferrals and /jreferralsreload to
 * new executors and registers the PlayerJoin listener with this plug-in.
 */
package com.dratadex.jaffareferrals;

import com.dratadex.jaffareferrals.basicCommands.jreferrals;
import com.dratadex.jaffareferrals.basicCommands.reload;
import com.dratadex.jaffareferrals.complexCommands.jrefer;
import com.dratadex.jaffareferrals.events.PlayerJoin;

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
        getCommand("jreferralsreload").setExecutor(new reload());
        getServer().getPluginManager().registerEvents(new PlayerJoin(), this);
    }
}
