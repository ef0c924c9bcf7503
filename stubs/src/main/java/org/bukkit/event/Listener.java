package org.bukkit.event;

/**
 * Stand-in for the Bukkit API: marks a class whose methods handle events.
 */
public interface Listener {
}
