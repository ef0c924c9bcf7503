/*
 * Cancels a chat message that is too similar to the player's previous message. Each player's last
 * message is kept in the shared RepeatedMessages store, keyed by UUID. The first message, or a
 * message that fails the getCachedCurrentMessage test, is only stored. Later messages are scored
 * by checkSimilarity against the stored text. A message is cancelled when its score exceeds the
 * configured percentage, and the stored entry is then scheduled for removal.
 */
package talterio.cekuj.net.bukkit.module;

import talterio.cekuj.net.bukkit.CensorReloadedBukkit;
import talterio.cekuj.net.bukkit.events.CompactPlayerChatEvent;
import talterio.cekuj.net.bukkit.interfaces.Check;
import talterio.cekuj.net.core.SharedCore;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class AntiSpam implements Check {

    @Override
    public void executeControl(CompactPlayerChatEvent event, CensorReloadedBukkit censorReloadedBukkit) {
        Player player = event.getPlayer();

        if (player.hasPermission("censor.bypass.repeated.messages")) return;
        // Only thresholds from 1 to 99 get past this check. A value of 0 or 100 logs a warning on
        // every chat message and skips the filter.
        if (censorReloadedBukkit.getConfig().getInt("CensorReloaded.filters.message_percentage_similarity") <= 0 || censorReloadedBukkit.getConfig().getInt("CensorReloaded.filters.message_percentage_similarity") >= 100) {
            censorReloadedBukkit.getLogger().warning("Configuration of message_percentage_similarity must be between 1 and 100 !!!!");
            return;
        }

        boolean checkRepeatedMessage = censorReloadedBukkit.getConfig().getBoolean("CensorReloaded.node_module.checkRepeatedMessages");
        if (checkRepeatedMessage) {
            final UUID uuid = player.getUniqueId();
            final String message = event.getMessage();

            // No message is cached for this player yet, so this one is stored as the baseline and
            // passes.
            if (!censorReloadedBukkit.getSharedCore().getRepeatedMessages().getCachedPlayerMessage(uuid)) {
                censorReloadedBukkit.getSharedCore().getRepeatedMessages().addMessage(uuid, message);
                return;
            }

            // When this test fails, the message replaces the stored one and passes without a
            // similarity check.
            if (!censorReloadedBukkit.getSharedCore().getRepeatedMessages().getCachedCurrentMessage(uuid, message)) {
                censorReloadedBukkit.getSharedCore().getRepeatedMessages().addMessage(uuid, message);
                return;
            }

            double percentage = censorReloadedBukkit.getSharedCore().getCommon().checkSimilarity(message, censorReloadedBukkit.getSharedCore().getRepeatedMessages().getMessage().get(uuid));

            // With a threshold of 80, a score of 85 cancels the message, while a score of exactly
            // 80 lets it through.
            if (percentage > censorReloadedBukkit.getConfig().getInt("CensorReloaded.filters.message_percentage_similarity")) {
                player.sendMessage(SharedCore.bukkitColors(censorReloadedBukkit.getPrefix() + censorReloadedBukkit.getConfigurator().getLang().getString("repeated_messages_notifier")));
                // 1000 ticks is about 50 seconds at 20 ticks per second. The entry to remove is
                // looked up when the task runs, not when it is scheduled.
                Bukkit.getScheduler().runTaskLater(censorReloadedBukkit, () -> censorReloadedBukkit.getSharedCore().getRepeatedMessages().removeMessage(uuid, censorReloadedBukkit.getSharedCore().getRepeatedMessages().getMessage().get(uuid)), 1000L);
                event.setCancelled(true);
            }
        }
    }
}
