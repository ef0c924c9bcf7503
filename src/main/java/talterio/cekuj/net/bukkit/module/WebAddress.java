/*
 * Blocks chat messages that contain a word matching any of the configured website regexes. A
 * message is exempt only when the whole message is an exact entry in node_website_whitelist. On
 * the first matching word, it warns the player, reports to admins under "websites", cancels the
 * event and stops.
 */
package talterio.cekuj.net.bukkit.module;

import talterio.cekuj.net.bukkit.CensorReloadedBukkit;
import talterio.cekuj.net.bukkit.events.CompactPlayerChatEvent;
import talterio.cekuj.net.bukkit.interfaces.Check;
import talterio.cekuj.net.core.SharedCore;

import org.bukkit.entity.Player;

public class WebAddress implements Check {
    @Override
    public void executeControl(CompactPlayerChatEvent event, CensorReloadedBukkit censorReloadedBukkit) {
        Player player = event.getPlayer();

        if (player.hasPermission("censor.bypass.adw")) return;

        String message = event.getMessage();

        boolean checkWebsites = censorReloadedBukkit.getConfig().getBoolean("CensorReloaded.node_module.checkWebSites");
        if (checkWebsites) {
            // The whitelist is compared with the whole message. "example.com" passes when it is
            // listed, but "see example.com" does not.
            if (censorReloadedBukkit.getConfig().getStringList("CensorReloaded.node_website_whitelist").contains(message)) {
                return;
            }

            // Words are split on single spaces, and each word must fully match a regex. The regex
            // list is read from config once for every word.
            for (String word : message.split(" ")) {
                for (String websiteRegex : censorReloadedBukkit.getConfig().getStringList("CensorReloaded.filters.websites_rgx")) {
                    if (word.matches(websiteRegex)) {
                        player.sendMessage(SharedCore.bukkitColors(censorReloadedBukkit.getPrefix() + censorReloadedBukkit.getConfigurator().getLang().getString("adw_notifier")));
                        censorReloadedBukkit.sendToAdmin(player, message, "websites");
                        event.setCancelled(true);
                        // Returning here sends only one notice and one admin report, even when
                        // several words match.
                        return;
                    }
                }
            }
        }
    }
}
