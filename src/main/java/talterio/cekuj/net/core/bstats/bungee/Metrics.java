package talterio.cekuj.net.core.bstats.bungee;

import net.md_5.bungee.api.plugin.Plugin;

/**
 * bStats metrics for a BungeeCord plug-in.
 */
public class Metrics extends org.bstats.bungeecord.Metrics {

    /**
     * serviceId is the plug-in's ID on bStats.
     */
    public Metrics(Plugin plugin, int serviceId) {
        super(plugin, serviceId);
    }
}
