/*
 * Acts on chat messages that contain more uppercase letters than the configured caps_sensitive
 * value. Depending on replace_caps_message_to_lower_case, it either cancels the message and tells
 * the player both numbers, or lowercases the message and lets it through.
 */
package talterio.cekuj.net.bukkit.module;

import talterio.cekuj.net.bukkit.CensorReloadedBukkit;
import talterio.cekuj.net.bukkit.events.CompactPlayerChatEvent;
import talterio.cekuj.net.bukkit.interfaces.Check;
import talterio.cekuj.net.core.SharedCore;

import java.util.Objects;

import org.bukkit.entity.Player;

public class CapsLock implements Check {

    @Override
    public void executeControl(CompactPlayerChatEvent event, CensorReloadedBukkit censorReloadedBukkit) {
        Player player = event.getPlayer();
        String message = event.getMessage();

        if (player.hasPermission("censor.bypass.casplock")) return;

        boolean replaceToLowerCase = censorReloadedBukkit.getConfig().getBoolean("CensorReloaded.setup.replace_caps_message_to_lower_case");

        final int sensitive = censorReloadedBukkit.getConfig().getInt("CensorReloaded.filters.caps_sensitive");
        int count = 0;
        // Counts every uppercase character in the message. For "HELLO World", the count is 6.
        for (char c : message.toCharArray()){
            if (Character.isUpperCase(c)) count++;
        }

        // The comparison is strict. With sensitive 5, a count of 6 triggers the filter and a count
        // of 5 does not.
        if (count > sensitive) {
            if (!replaceToLowerCase) {
                // The placeholders [sensitive] and [you_write] are replaced with the limit and the
                // actual count.
                player.sendMessage(SharedCore.bukkitColors(censorReloadedBukkit.getPrefix() + Objects
                        .requireNonNull(censorReloadedBukkit.getConfigurator().getLang().getString("capslock_notifier"))
                        .replace("[sensitive]", Integer.toString(sensitive))
                                .replace("[you_write]", Integer.toString(count))));
                event.setCancelled(true);
            } else {
                event.setMessage(event.getMessage().toLowerCase());
            }
        }
    }
}
