package org.bukkit.event;

/**
 * Stand-in for the Bukkit API: handlers of the stand-in run in the order they were registered.
 */
public enum EventPriority {
    /**
     * Only NORMAL, unlike Bukkit's six priorities.
     */
    NORMAL
}
