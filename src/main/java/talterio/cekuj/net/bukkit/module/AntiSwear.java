/*
 * Replaces blocked words in chat using the list in blockedwords.txt. The file is reread on every
 * message. Each whitespace-separated entry is treated as a regular expression that must appear as
 * a separate word. Every entry that matches is replaced with the language's "replace" text, and a
 * single admin report is sent when anything matched.
 */
package talterio.cekuj.net.bukkit.module;

import talterio.cekuj.net.bukkit.CensorReloadedBukkit;
import talterio.cekuj.net.bukkit.events.CompactPlayerChatEvent;
import talterio.cekuj.net.bukkit.interfaces.Check;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Objects;
import java.util.Scanner;

import org.bukkit.entity.Player;

public class AntiSwear implements Check {

    @Override
    public void executeControl(CompactPlayerChatEvent event, CensorReloadedBukkit censorReloadedBukkit) {

        Player player = event.getPlayer();
        if (player.hasPermission("censor.bypass.badwords")) return;
        boolean blockSwear = censorReloadedBukkit.getConfig().getBoolean("CensorReloaded.node_module.checkSwear");
        if (blockSwear) {
            try (Scanner sc = new Scanner(new File(censorReloadedBukkit.getDataFolder(), "blockedwords.txt"))) {
                // The comparison copy is lowercased, so the list entries must be lowercase for
                // them to match.
                final String message = event.getMessage().toLowerCase();

                boolean detected = false;

                while (sc.hasNext()){
                    final String entry = sc.next();
                    // The optional groups let the entry sit at the start, the middle or the end of
                    // the message. With the entry "bad", "so bad man" matches but "badge" does
                    // not.
                    if(message.matches("(.* )?" + entry + "( .*)?")){
                        // The whole message is lowercased before replacement, so a message
                        // containing a blocked word loses its capital letters. replaceAll also
                        // replaces the entry inside longer words.
                        event.setMessage(event.getMessage().toLowerCase().replaceAll(entry, Objects.requireNonNull(censorReloadedBukkit.getConfigurator().getLang().getString("replace"))));
                        detected = true;
                    }
                }

                if (detected) {
                    // The admin report receives the lowercased original text, not the censored
                    // message.
                    censorReloadedBukkit.sendToAdmin(player, message, "swear");
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
