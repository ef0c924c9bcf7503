/*
 * Copies a chat event's player, message and cancelled flag so that a check can change the copy.
 * Nothing reaches the server's event until install runs. The constructor and install both cast, so
 * any event other than AsyncPlayerChatEvent throws ClassCastException.
 */
package talterio.cekuj.net.bukkit.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * The chat event as a check sees it. install writes the message and the cancelled state back to
 * the server's event.
 */
public class CompactPlayerChatEvent {

    private final Player player;
    private String message;
    private boolean cancelled;

    public CompactPlayerChatEvent(Event event) {
        AsyncPlayerChatEvent chatEvent = (AsyncPlayerChatEvent) event;
        this.player = chatEvent.getPlayer();
        this.message = chatEvent.getMessage();
        this.cancelled = chatEvent.isCancelled();
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * There is no getter for this flag, so only install reads it.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void install(Event event) {
        AsyncPlayerChatEvent chatEvent = (AsyncPlayerChatEvent) event;
        chatEvent.setMessage(message);
        // The flag is written back even when unchanged. A setCancelled(false) here would therefore
        // clear a cancel that was copied in.
        chatEvent.setCancelled(cancelled);
    }
}
