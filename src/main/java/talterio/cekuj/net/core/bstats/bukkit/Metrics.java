package talterio.cekuj.net.core.bstats.bukkit;

import org.bukkit.plugin.Plugin;

/**
 * bStats metrics for a Bukkit plug-in.
 */
public class Metrics extends org.bstats.bukkit.Metrics {

    /**
     * serviceId is the plug-in's ID on bStats.
     */
    public Metrics(Plugin plugin, int serviceId) {
        super(plugin, serviceId);
    }
}
