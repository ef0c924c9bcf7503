/*
 * Contract that every chat filter module implements.
 */
package talterio.cekuj.net.bukkit.interfaces;

import talterio.cekuj.net.bukkit.CensorReloadedBukkit;
import talterio.cekuj.net.bukkit.events.CompactPlayerChatEvent;

public interface Check {
    /**
     * Receives the wrapped chat event and the plugin so it can read config and cancel or edit the
     * message.
     */
    void executeControl(CompactPlayerChatEvent event, CensorReloadedBukkit reloadedBukkit);
}
