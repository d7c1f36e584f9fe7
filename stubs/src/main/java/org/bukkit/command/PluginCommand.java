// Stand-in for the Bukkit API (the Minecraft server is not rebuilt here): only what JReferrals calls.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
