/*
 * Holds the plug-in's shared state, one SharedCore and one Configurator, both created in onEnable
 * and handed through getters to the listeners that receive this plug-in. onEnable runs in a fixed
 * order: the default config.yml is saved before reloadConfigs runs, and ControlCompatible runs
 * before any listener is registered. sendToAdmin builds a single staff notice from the current
 * prefix and language text.
 */
package talterio.cekuj.net.bukkit;

import talterio.cekuj.net.bukkit.config.Configurator;
import talterio.cekuj.net.bukkit.interfaces.Check;
import talterio.cekuj.net.bukkit.listeners.AsyncChat;
import talterio.cekuj.net.bukkit.listeners.PlayerJoin;
import talterio.cekuj.net.bukkit.manager.ControlCompatible;
import talterio.cekuj.net.bukkit.module.AdvancedAntiSpam;
import talterio.cekuj.net.bukkit.module.AntiSpam;
import talterio.cekuj.net.bukkit.module.AntiSwear;
import talterio.cekuj.net.bukkit.module.CapsLock;
import talterio.cekuj.net.bukkit.module.IPAddress;
import talterio.cekuj.net.bukkit.module.WebAddress;
import talterio.cekuj.net.core.SharedCore;

import java.util.Objects;

import org.bukkit.entity.Player;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: loads the settings and the language, then registers each chat check
 * in its own AsyncChat and the join listener.
 */
public class CensorReloadedBukkit extends JavaPlugin {

    /**
     * Null until onEnable runs, so getSharedCore called before enabling returns null.
     */
    private SharedCore sharedCore;
    private Configurator configurator;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        sharedCore = new SharedCore();
        configurator = new Configurator(this);
        configurator.createBadWords();
        configurator.reloadConfigs();
        new ControlCompatible(this).run();
        // The six checks are registered in this order, each as a separate NORMAL handler, so every
        // chat event passes through six AsyncChat instances.
        for (Check check : new Check[]{new AntiSwear(), new CapsLock(), new IPAddress(), new WebAddress(), new AntiSpam(), new AdvancedAntiSpam()}) {
            AsyncChat asyncChat = new AsyncChat(this, check);
            // The same AsyncChat is passed twice, once as the Listener and once as the
            // EventExecutor that receives the event.
            getServer().getPluginManager().registerEvent(AsyncPlayerChatEvent.class, asyncChat, EventPriority.NORMAL, asyncChat, this);
        }
        getServer().getPluginManager().registerEvents(new PlayerJoin(this), this);
    }

    public SharedCore getSharedCore() {
        return sharedCore;
    }

    public Configurator getConfigurator() {
        return configurator;
    }

    public String getPrefix() {
        // Read from the config on every call, so a changed prefix applies to the next notice
        // without a reload.
        return getConfig().getString("CensorReloaded.setup.prefix");
    }

    /**
     * Tells every online player with censor.notify what a player wrote and which check caught it.
     */
    public void sendToAdmin(Player player, String message, String type) {
        // The player's message is put in before bukkitColors runs, so '&' codes the player typed
        // are translated as well. requireNonNull throws NullPointerException when the loaded
        // language has no admin_notifier.
        String notice = SharedCore.bukkitColors(getPrefix() + Objects.requireNonNull(configurator.getLang().getString("admin_notifier"))
                .replace("[player]", player.getName()).replace("[message]", message).replace("[type]", type));
        // The notice is built once and sent to each online player who holds censor.notify at the
        // moment of sending.
        for (Player admin : getServer().getOnlinePlayers()) {
            if (admin.hasPermission("censor.notify")) {
                admin.sendMessage(notice);
            }
        }
    }
}
