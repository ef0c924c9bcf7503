/*
 * Formats the whole seconds left until a future epoch-millisecond timestamp.
 */
package talterio.cekuj.net.core.api;

import java.util.concurrent.TimeUnit;

public class TimeUtils {

    public static String getRemainingTime(long time) {
        final long now = System.currentTimeMillis();
        // The conversion truncates toward zero, so 1500 ms left gives "1 s" and past timestamps
        // give negative counts.
        final long secondsLeft = TimeUnit.MILLISECONDS.toSeconds(time - now);
        return String.format("%d s", secondsLeft);
    }
}
