package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

/**
 * Stand-in for the Bukkit API: hands one event to a listener.
 */
public interface EventExecutor {

    /**
     * Declares no EventException, unlike Bukkit's execute.
     */
    void execute(Listener listener, Event event);
}
