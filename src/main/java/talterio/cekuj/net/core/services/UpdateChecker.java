/*
 * Each requestUpdateCheck call makes one blocking GET and takes the trimmed response body as the
 * newest version. The returned future is already complete, so all the work happens on the caller's
 * thread. UpdateResult is an inner class, so each result compares against the currentVersion of
 * the checker that created it, one dotted part at a time through number.
 */
package talterio.cekuj.net.core.services;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

/**
 * Asks the update API for the newest version of a resource. The system property
 * censor.update.url gives another base address for the API.
 */
public class UpdateChecker {

    /**
     * Used only when the censor.update.url property is unset.
     */
    private static final String UPDATE_API = "https://api.spigotmc.org/legacy/update.php";

    private final String currentVersion;
    private final int resourceId;

    private UpdateChecker(String currentVersion, int resourceId) {
        this.currentVersion = currentVersion;
        this.resourceId = resourceId;
    }

    public static UpdateChecker init(String currentVersion, int resourceId) {
        return new UpdateChecker(currentVersion, resourceId);
    }

    /**
     * A failed lookup answers the current version, so it asks for no update.
     */
    public CompletableFuture<UpdateResult> requestUpdateCheck() {
        String newestVersion = currentVersion;
        try {
            // The base is used as given and the query is appended directly: a base ending in "/"
            // and resource id 7 give that base followed by ?resource=7.
            URLConnection connection = URI.create(System.getProperty("censor.update.url", UPDATE_API) + "?resource=" + resourceId).toURL().openConnection();
            // These two limits bound how long the calling thread can block, five seconds to
            // connect and five seconds for each read.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                // Trimmed so that a trailing newline in the body is not shown by getNewestVersion.
                newestVersion = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
        } catch (IOException | IllegalArgumentException ignored) {
        }
        // The future is completed before it is returned and adds no concurrency.
        return CompletableFuture.completedFuture(new UpdateResult(newestVersion));
    }

    public class UpdateResult {

        private final String newestVersion;

        UpdateResult(String newestVersion) {
            this.newestVersion = newestVersion;
        }

        /**
         * Compares the dotted versions number by number, so 1.10 is newer than 1.9.
         */
        public boolean requiresUpdate() {
            // For newest 1.10 against current 1.10.1, the loop runs three times. The missing third
            // part counts as 0, and 0 < 1 returns false.
            String[] newest = newestVersion.split("\\.");
            String[] current = currentVersion.split("\\.");
            for (int i = 0; i < Math.max(newest.length, current.length); i++) {
                int compared = Long.compare(number(newest, i), number(current, i));
                if (compared != 0) {
                    return compared > 0;
                }
            }
            // Every part tied, so equal versions ask for no update.
            return false;
        }

        public String getNewestVersion() {
            return newestVersion;
        }
    }

    private static long number(String[] parts, int index) {
        // Non-digits are stripped from each part, so "2-beta" counts as 2, and a part with no
        // digits counts as 0. A part with too many digits for a long makes parseLong throw
        // NumberFormatException.
        String digits = index < parts.length ? parts[index].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
