/*
 * Blocks chat messages that match the configured IP address regex. When a message matches, it
 * warns the player, reports the message to admins under "ip_address", and cancels the event.
 */
package talterio.cekuj.net.bukkit.module;

import talterio.cekuj.net.bukkit.CensorReloadedBukkit;
import talterio.cekuj.net.bukkit.events.CompactPlayerChatEvent;
import talterio.cekuj.net.bukkit.interfaces.Check;
import talterio.cekuj.net.core.SharedCore;

import org.bukkit.entity.Player;

public class IPAddress implements Check {

    @Override
    public void executeControl(CompactPlayerChatEvent event, CensorReloadedBukkit censorReloadedBukkit) {
        Player player = event.getPlayer();
        String message = event.getMessage();

        if (player.hasPermission("censor.bypass.ip")) return;
        boolean checkIpAddress = censorReloadedBukkit.getConfig().getBoolean("CensorReloaded.node_module.checkIPAddress");
        if (checkIpAddress) {
            String ipRegex = censorReloadedBukkit.getConfig().getString("CensorReloaded.filters.ip_address_rgx");
            // The assert is only active when the JVM runs with assertions enabled. Without them, a
            // null regex reaches matches and throws.
            assert ipRegex != null;
            // String.matches must match the entire message. An address embedded in other text is
            // caught only if the configured pattern allows surrounding characters.
            if (message.matches(ipRegex)) {
                player.sendMessage(SharedCore.bukkitColors(censorReloadedBukkit.getPrefix() + censorReloadedBukkit.getConfigurator().getLang().getString("ip_notifier")));
                censorReloadedBukkit.sendToAdmin(player, message,"ip_address");
                event.setCancelled(true);
            }
        }
    }
}
