package talterio.cekuj.net.core.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RepeatedMessages {

    // Maps each player to the last message cached for them
    public Map<UUID, String> message = new HashMap<>();

    public Map<UUID, String> getMessage() {
        return message;
    }

    public void addMessage(UUID uuid, String msg) {
        getMessage().put(uuid, msg);
    }

    /**
     * Removes the entry only while msg is still the message cached for the player.
     */
    public void removeMessage(UUID uuid, String msg) {
        getMessage().remove(uuid, msg);
    }

    /**
     * True when any message is cached for the player, whatever its text.
     */
    public boolean getCachedPlayerMessage(UUID uuid) {
        return getMessage().containsKey(uuid);
    }

    /**
     * Case is ignored. With nothing cached, get gives null and equalsIgnoreCase gives false.
     */
    public boolean getCachedCurrentMessage(UUID uuid, String msg) {
        return msg.equalsIgnoreCase(getMessage().get(uuid));
    }
}
