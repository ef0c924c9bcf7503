/*
 * Throttles chat per player when the module is enabled in config. A player's first message stores
 * a deadline in the shared core cache. Later messages sent before that deadline are cancelled, and
 * the player is told the remaining time. The first message after the deadline goes through and
 * drops the entry.
 */
package talterio.cekuj.net.bukkit.module;

import talterio.cekuj.net.bukkit.CensorReloadedBukkit;
import talterio.cekuj.net.bukkit.events.CompactPlayerChatEvent;
import talterio.cekuj.net.bukkit.interfaces.Check;
import talterio.cekuj.net.core.SharedCore;
import talterio.cekuj.net.core.api.TimeUtils;

import java.util.Objects;
import java.util.UUID;

import org.bukkit.entity.Player;

public class AdvancedAntiSpam implements Check {

    @Override
    public void executeControl(CompactPlayerChatEvent event, CensorReloadedBukkit censorReloadedBukkit) {
        final Player player = event.getPlayer();

        if (player.hasPermission("censor.bypass.time.between.messages")) {
            return;
        }

        if (censorReloadedBukkit.getConfig().getBoolean("CensorReloaded.node_module.checkAdvancedSpam")) {
            final UUID uuid = player.getUniqueId();
            // With no entry, the message goes through and only starts the window. For example, a
            // delay of 3000 ms at time 1000 stores 4000.
            if (!censorReloadedBukkit.getSharedCore().getAntiSpam().getLastMessage().containsKey(uuid)) {
                censorReloadedBukkit.getSharedCore().getAntiSpam().addLastMessage(uuid, censorReloadedBukkit.getConfig().getLong("CensorReloaded.filters.time_between_messages"));
                return;
            }

            // This is false while the stored deadline is still ahead, such as 4000 against a
            // current time of 2500, so the message is blocked.
            if (!censorReloadedBukkit.getSharedCore().getAntiSpam().getTimeFromLastMessage(uuid)) {
                player.sendMessage(SharedCore.bukkitColors(censorReloadedBukkit.getPrefix() + Objects.requireNonNull(censorReloadedBukkit.getConfigurator().getLang().getString("advanced_antispam_notifier")).replace("[time]", TimeUtils.getRemainingTime(censorReloadedBukkit.getSharedCore().getAntiSpam().getTime(uuid)))));
                event.setCancelled(true);
            } else {
                // The expired entry is removed, so the next message is handled as a first one.
                censorReloadedBukkit.getSharedCore().getAntiSpam().removeLastMessage(uuid);
            }
        }
    }
}
