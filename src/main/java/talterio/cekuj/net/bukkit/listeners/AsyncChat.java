/*
 * Runs a single Check against each chat event that it receives as a Bukkit EventExecutor. execute
 * wraps the raw event, runs the check on the wrapper, and then calls install with the raw event.
 */
package talterio.cekuj.net.bukkit.listeners;

import talterio.cekuj.net.bukkit.CensorReloadedBukkit;
import talterio.cekuj.net.bukkit.events.CompactPlayerChatEvent;
import talterio.cekuj.net.bukkit.interfaces.Check;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;

public class AsyncChat implements Listener, EventExecutor {

    private final CensorReloadedBukkit reloaded;

    private final Check check;

    public AsyncChat(CensorReloadedBukkit reloaded, Check check) {
        this.reloaded = reloaded; this.check = check;
    }

    @Override
    public void execute(Listener listener, Event e) {
        // The check works only on this wrapper and never on the raw event.
        CompactPlayerChatEvent event = new CompactPlayerChatEvent(e);
        asyncChat(event);
        // Called only after the check has finished with the wrapper.
        event.install(e);
    }

    public void asyncChat(CompactPlayerChatEvent event) {
        check.executeControl(event, reloaded);
    }
}
