package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Bukkit server: its plug-ins, scheduler, online players and a 1.18 version.
 */
public class Server {

    protected final Map<String, Player> players = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /**
     * Fixed here, unlike Bukkit, which reports the running server's own version.
     */
    public String getVersion() {
        return "git-StandIn (MC: 1.18.2)";
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }
}
