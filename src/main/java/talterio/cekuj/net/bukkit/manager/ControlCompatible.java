/*
 * Logs warnings when certain other chat or anti-cheat plugins are also installed on the server.
 * run is the only public entry point. It calls checkCompatibility once for each of five Compatible
 * constants, each with its own advice text. Every check looks up a plugin by the constant's name
 * and logs either a warning pair or an "ok" line.
 */
package talterio.cekuj.net.bukkit.manager;

import talterio.cekuj.net.bukkit.CensorReloadedBukkit;
import talterio.cekuj.net.core.api.Compatible;

public class ControlCompatible {

    protected CensorReloadedBukkit reloaded;

    public ControlCompatible(CensorReloadedBukkit reloaded) {
       this.reloaded = reloaded;
    }

    /**
     * The plugin manager lookup uses the enum constant's exact name, for example "ChatControlPro".
     * A non-null result means that plugin is loaded, so the advice message is logged as a warning.
     */
    public void checkCompatibility(Compatible pluginName, String message) {
        reloaded.getLogger().info("Compatibility -> Checking...");
        if (reloaded.getServer().getPluginManager().getPlugin(pluginName.name()) != null) {
            reloaded.getLogger().warning("Detected plugin - " + pluginName.name() +" - " + message);
            reloaded.getLogger().warning("Compatibility -> Checking found possible unsupported plugin");
        } else {
            reloaded.getLogger().info("Compatibility " + pluginName.name() +" -> Checking not found ok.");
        }
    }

    /**
     * Private, so it can only be reached through run. Each line produces its own "Checking..." log
     * entry.
     */
    private void registerCompatibility()
    {
        this.checkCompatibility(Compatible.ChatControl, "for better working uninstall this plugin, ChatControl using same methods for detection !");
        this.checkCompatibility(Compatible.ChatControlPro, "for better working uninstall this plugin, ChatControlPro using same methods for detection !");
        this.checkCompatibility(Compatible.ChatControlRed, "for better working uninstall this plugin, ChatControlRed using same methods for detection !");
        this.checkCompatibility(Compatible.AntiCheatReloaded, "for better working disable antispam !");
        this.checkCompatibility(Compatible.NoSwear, "for better working disable antispam !");
    }

    public void run() {
        this.registerCompatibility();
    }
}
