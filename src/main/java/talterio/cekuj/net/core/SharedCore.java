/*
 * Shared core for proxy and server plugins, combining spam-tracking caches with chat formatting
 * helpers. The constructor creates each cache and the Common helper once, and the getters always
 * return those same instances. The static color methods turn '&' codes into section-sign
 * formatting. The BungeeCord and Bukkit variants first replace <#RRGGBB> hex tags, but only when
 * the running version string mentions 1.16, 1.17 or 1.18. The metrics methods build a new bStats
 * object on every call.
 */
package talterio.cekuj.net.core;

import talterio.cekuj.net.core.api.Common;
import talterio.cekuj.net.core.bstats.bungee.Metrics;
import talterio.cekuj.net.core.cache.AdvancedAntiSpam;
import talterio.cekuj.net.core.cache.RepeatedMessages;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;

import org.bukkit.Bukkit;

/**
 * Holds one RepeatedMessages cache, one AdvancedAntiSpam cache and one Common instance, all created
 * in the constructor, plus static color helpers for Velocity, BungeeCord and Bukkit.
 */
public class SharedCore {

    public Common common;
    public RepeatedMessages repeatedMessages;
    public AdvancedAntiSpam antiSpam;

    public SharedCore() {
        this.repeatedMessages = new RepeatedMessages();
        this.antiSpam = new AdvancedAntiSpam();
        this.common = new Common();
    }

    public AdvancedAntiSpam getAntiSpam() {
        return antiSpam;
    }

    public RepeatedMessages getRepeatedMessages() {
        return repeatedMessages;
    }

    public Common getCommon() {
        return common;
    }


    public static TextComponent velocityColors(String message) {
        // Every '&' is replaced with '§' before the legacy section serializer parses codes, so
        // "&aHi" becomes green "Hi".
        return LegacyComponentSerializer.legacySection().deserialize(message.replaceAll("&", "§"));
    }

    public static String bungeeColors(String message) {
        // Matches a whole tag such as "<#FF00AA>"; substring(1, 8) later yields "#FF00AA", the
        // form ChatColor.of accepts.
        Pattern pattern = Pattern.compile("<#([A-Fa-f0-9]){6}>");
        Matcher m = pattern.matcher(message);
        // On other versions the hex tags are left in the text unchanged, and only the '&'
        // translation below runs.
        if (ProxyServer.getInstance().getVersion().contains("1.16") || ProxyServer.getInstance().getVersion().contains("1.17") || ProxyServer.getInstance().getVersion().contains("1.18")) {
            while (m.find()) {
                String before = message.substring(0, m.start());
                String after = message.substring(m.end());
                message = before + ChatColor.of(m.group().substring(1, 8)) + after;
                // The message has changed, so a fresh matcher searches again from the start; each
                // pass removes one tag until none remain.
                m = pattern.matcher(message);
            }
        }
        // Hex replacement runs first, so the '&' codes are translated after any hex colors are
        // already in place.
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public static String bukkitColors(String message) {
        Pattern pattern = Pattern.compile("<#([A-Fa-f0-9]){6}>");
        Matcher m = pattern.matcher(message);
        // Same routine keyed on the Bukkit server version; hex colors still come from BungeeCord's
        // ChatColor.of, and Bukkit's ChatColor does the final translation.
        if (Bukkit.getVersion().contains("1.16") || Bukkit.getVersion().contains("1.17") || Bukkit.getVersion().contains("1.18")) {
            while (m.find()) {
                String before = message.substring(0, m.start());
                String after = message.substring(m.end());
                message = before + ChatColor.of(m.group().substring(1, 8)) + after;
                m = pattern.matcher(message);
            }
        }
        return org.bukkit.ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * Each call constructs and returns a new Metrics instance.
     */
    public Metrics getBungeeMetrics(Plugin plugin, int pluginId) {
        return new Metrics(plugin, pluginId);
    }

    public talterio.cekuj.net.core.bstats.bukkit.Metrics getBukkitMetrics(org.bukkit.plugin.Plugin plugin, int pluginId) {
        return new talterio.cekuj.net.core.bstats.bukkit.Metrics(plugin, pluginId);
    }
}
