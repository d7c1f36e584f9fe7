// Stand-in for the Bukkit API (the Minecraft server is not rebuilt here): only what JReferrals calls.
package org.bukkit;

public final class ChatColor {
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, text);
    }
}
