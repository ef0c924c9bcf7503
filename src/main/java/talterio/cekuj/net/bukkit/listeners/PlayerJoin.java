/*
 * Tells players who hold the censor.update permission that a newer plugin version exists when they
 * join. The update request runs on an asynchronous scheduler task so the join is not held up by
 * the lookup.
 */
package talterio.cekuj.net.bukkit.listeners;

import talterio.cekuj.net.bukkit.CensorReloadedBukkit;
import talterio.cekuj.net.core.SharedCore;
import talterio.cekuj.net.core.services.UpdateChecker;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {

    private final CensorReloadedBukkit reloaded;

    public PlayerJoin(CensorReloadedBukkit reloaded) {
        this.reloaded = reloaded;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        checkServiceWhenJoin(event.getPlayer());
    }

    public void checkServiceWhenJoin(Player player) {
        Bukkit.getScheduler().runTaskAsynchronously(reloaded, () -> {
            // Compares the running version from plugin.yml with the newest version reported by
            // UpdateChecker. The callback runs when the request completes.
            UpdateChecker.init(reloaded.getDescription().getVersion(), 14752).requestUpdateCheck().whenComplete((result, e) -> {
                // A message is sent only when both conditions hold. A player without the
                // permission sees nothing even when an update exists.
                if (result.requiresUpdate()) {
                    if (player.hasPermission("censor.update")) {
                        player.sendMessage(SharedCore.bukkitColors(reloaded.getPrefix() + "§aNew Version Available " + result.getNewestVersion()));
                    }
                }
            });
        });
    }

}
