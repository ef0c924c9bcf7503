package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for a Bukkit player: an operator holds every permission, anyone else none, and each
 * message the player receives is printed on the server's console.
 */
public class Player {

    private final String name;
    private final PrintStream console;
    private boolean op;

    public Player(String name, PrintStream console) {
        this.name = name;
        this.console = console;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * Any permission equals op, unlike Bukkit, which checks each permission node.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(String message) {
        console.println("[to " + name + "] " + message);
    }
}
