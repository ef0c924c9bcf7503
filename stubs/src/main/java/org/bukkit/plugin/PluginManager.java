/*
 * Unlike Bukkit, registering for a disabled plug-in does not throw.
 */
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * Stand-in for the Bukkit API: the loaded plug-ins and the event handlers they registered. An
 * event goes to the handlers of enabled plug-ins, in the order they were registered.
 */
public class PluginManager {

    private record Handler(Class<? extends Event> type, Listener listener, EventExecutor executor, Plugin plugin) {
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * Priority is dropped, while Bukkit orders handlers by it.
     */
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin) {
        handlers.add(new Handler(event, listener, executor, plugin));
    }

    @SuppressWarnings("unchecked")
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                // The annotation's priority and ignoreCancelled are not read, unlike Bukkit, so
                // cancelled events still reach every handler.
                registerEvent((Class<? extends Event>) method.getParameterTypes()[0], listener, EventPriority.NORMAL, (l, e) -> {
                    try {
                        method.invoke(l, e);
                    } catch (ReflectiveOperationException ex) {
                        throw new IllegalStateException(ex);
                    }
                }, plugin);
            }
        }
    }

    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.type().isInstance(event) && handler.plugin().isEnabled()) {
                try {
                    handler.executor().execute(handler.listener(), event);
                } catch (RuntimeException e) {
                    handler.plugin().getLogger().log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }
}
