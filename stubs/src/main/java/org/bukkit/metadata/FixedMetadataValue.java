// Stand-in for the Bukkit API (the Minecraft server is not rebuilt here): only what JReferrals calls.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue {
    private final Object value;

    public FixedMetadataValue(Plugin owner, Object value) {
        this.value = value;
    }
}
