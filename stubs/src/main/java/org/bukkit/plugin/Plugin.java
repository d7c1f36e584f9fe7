// Stand-in for the Bukkit API (the Minecraft server is not rebuilt here): only what JReferrals calls.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    File getDataFolder();
}
