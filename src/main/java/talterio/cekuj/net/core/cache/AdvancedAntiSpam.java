/*
 * Keeps, for each player, a deadline in epoch milliseconds until which chat is held back. The
 * deadline is set as the current time plus a delay, checked against the clock, and removed once it
 * has passed.
 */
package talterio.cekuj.net.core.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AdvancedAntiSpam {

    // Maps each player to the time (in millis) until which further messages are blocked
    public Map<UUID, Long> lastMessage = new HashMap<>();


    public void addLastMessage(UUID uuid, long time) {
        getLastMessage().put(uuid, System.currentTimeMillis() + time);
    }

    public void removeLastMessage(UUID uuid) {
        getLastMessage().remove(uuid);
    }

    public boolean getTimeFromLastMessage(UUID uuid) {
        // Unboxing the stored Long throws NullPointerException when the player has no entry, so
        // callers check containsKey first.
        return getLastMessage().get(uuid) < System.currentTimeMillis();
    }

    public Long getTime(UUID uuid) {
        return getLastMessage().get(uuid);
    }

    public Map<UUID, Long> getLastMessage() {
        return lastMessage;
    }

    @Override
    public synchronized String toString() {
        return "AdvancedAntiSpam{" +
                "lastMessage=" + lastMessage +
                '}';
    }

}
