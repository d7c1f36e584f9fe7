// Stand-in for a Bukkit server (the Minecraft server is not rebuilt here): it loads plug-in jars, keeps
// players, their permissions and an in-memory economy, and takes console lines (see README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    final Map<String, Player> players = new LinkedHashMap<>();
    /** Every line the server printed. */
    public final List<String> out = new ArrayList<>();
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Bank bank = new Bank();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            print(ChatColor.stripColor(message));
        }

        public boolean hasPermission(String node) {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    };

    /** A server working in that folder; its economy is registered as an economy plug-in does. */
    public Server(File folder) {
        this.folder = folder;
        // Each new server replaces the global one here, whereas Bukkit's setServer throws once a
        // server is already set.
        Bukkit.server = this;
        servicesManager.register(Economy.class, bank);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        for (String jar : args) {
            server.pluginManager.loadPlugin(new File(jar));
            server.print("Loaded " + jar);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            server.line(line);
        }
    }

    public File getWorldContainer() {
        return folder;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public void print(String line) {
        System.out.println(line);
        out.add(line);
    }

    /** Carries out console lines and gives back what they printed. */
    public String line(String... lines) {
        int start = out.size();
        for (String line : lines) {
            String[] words = line.trim().split(" +");
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "join" -> join(words[1], words[2]);
                    case "quit" -> known(words[1]).online = false;
                    case "op" -> known(words[1]).op = true;
                    case "perm" -> known(words[1]).permissions.add(words[2]);
                    case "balance" -> print(words[1] + ": " + bank.format(bank.balance(words[1])));
                    default -> {
                        if (words[0].startsWith("/")) {
                            dispatch(console, words);
                        } else {
                            Player player = Bukkit.getPlayer(words[0]);
                            if (player == null || !words[1].startsWith("/")) {
                                throw new IllegalArgumentException("not an online player's command: " + line);
                            }
                            dispatch(player, Arrays.copyOfRange(words, 1, words.length));
                        }
                    }
                }
            } catch (Exception e) {
                print("Error: " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        return String.join("\n", out.subList(start, out.size()));
    }

    private Player known(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new Player(name));
    }

    private void join(String name, String host) throws ReflectiveOperationException {
        Player player = known(name);
        player.address = InetSocketAddress.createUnresolved(host, 25565);
        player.online = true;
        player.playedBefore = true;
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /** Runs "/label args..." through the executor of the plug-in command of that label. */
    private void dispatch(CommandSender sender, String[] words) {
        String label = words[0].substring(1);
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = ((JavaPlugin) plugin).getCommand(label);
            if (command != null) {
                // Unlike Bukkit's PluginCommand, no permission is tested before the executor runs,
                // and a false return never sends the command's usage text.
                command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command");
    }

    /** An economy kept in memory: one balance per player name. */
    static class Bank implements Economy {
        private final Map<String, Double> balances = new HashMap<>();

        double balance(String playerName) {
            return balances.getOrDefault(playerName.toLowerCase(), 0.0);
        }

        public EconomyResponse depositPlayer(String playerName, double amount) {
            double balance = balance(playerName);
            if (amount < 0) {
                return new EconomyResponse(0, balance, "Cannot deposit negative funds");
            }
            balances.put(playerName.toLowerCase(), balance + amount);
            return new EconomyResponse(amount, balance + amount, null);
        }

        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            return depositPlayer(player.getName(), amount);
        }

        public String format(double amount) {
            return String.format(Locale.ROOT, "$%.2f", amount);
        }
    }
}
