// Stand-in for the Bukkit API (the Minecraft server is not rebuilt here): only what JReferrals calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private static final Map<Class<?>, JavaPlugin> loaded = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private File dataFolder;
    private FileConfiguration config;

    /** Called by the server's PluginManager before onEnable. */
    public void init(File dataFolder, Iterable<String> commandNames) {
        this.dataFolder = dataFolder;
        for (String name : commandNames) {
            commands.put(name.toLowerCase(), new PluginCommand());
        }
        loaded.put(getClass(), this);
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        // A class with no loaded plug-in gives null in this stub, where Bukkit throws.
        return type.cast(loaded.get(type));
    }

    public void onEnable() {
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    /** The command that plugin.yml lists under that name, else null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Loads only the data-folder file, whereas Bukkit's reloadConfig also sets the jar's
        // config.yml as defaults.
        config = YamlConfiguration.loadConfiguration(configFile());
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies the jar's config.yml into the data folder when none is there. */
    public void saveDefaultConfig() {
        File file = configFile();
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }
}
