package org.bukkit;

/**
 * Stand-in for the Bukkit API: '&' style color codes are translated by BungeeCord's ChatColor.
 */
public final class ChatColor {

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
    }
}
