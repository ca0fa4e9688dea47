package dev.quadevia.stella.update;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Optional;
import java.util.logging.Logger;

/**
 * Asks Modrinth for the project's published versions and reports the newest one when it is newer
 * than the running version. Shared by the Paper and Fabric builds.
 */
public final class ModrinthUpdateChecker {

    /** The project slug of https://modrinth.com/plugin/stella-was-taken. */
    private static final String SLUG = "stella-was-taken";
    /** Base address of the API; the system property points it elsewhere, e.g. at a local copy. */
    private static final String BASE_PROPERTY = "stella.modrinth.url";
    private static final String DEFAULT_BASE = "https://api.modrinth.com";

    private static final Logger LOGGER = Logger.getLogger("Stella");

    private ModrinthUpdateChecker() {
    }

    /**
     * Blocks on the network, so callers run it off the main thread. Empty when the newest
     * version is not newer than current, and on any error (logged).
     */
    public static Optional<String> latestVersion(String current) {
        String base = System.getProperty(BASE_PROPERTY, DEFAULT_BASE);
        try {
            HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
            HttpRequest request = HttpRequest.newBuilder(URI.create(base + "/v2/project/" + SLUG + "/version"))
                    .timeout(Duration.ofSeconds(10))
                    .header("User-Agent", "Stella/" + current)
                    .GET()
                    .build();
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) {
                LOGGER.warning("Update check failed: HTTP " + response.statusCode());
                return Optional.empty();
            }
            // Modrinth lists versions newest first.
            JsonArray versions = JsonParser.parseString(response.body()).getAsJsonArray();
            if (versions.isEmpty()) return Optional.empty();
            JsonElement number = versions.get(0).getAsJsonObject().get("version_number");
            if (number == null) return Optional.empty();
            String latest = number.getAsString();
            return isNewer(latest, current) ? Optional.of(latest) : Optional.empty();
        } catch (Exception e) {
            LOGGER.warning("Update check failed: " + e);
            return Optional.empty();
        }
    }

    /**
     * Compares dot-separated versions part by part, numerically where both parts are numbers
     * ("1.10.0" is newer than "1.9.2"); a leading "v" and any "-suffix" or "+build" are ignored.
     */
    static boolean isNewer(String candidate, String current) {
        String[] a = core(candidate).split("\\.");
        String[] b = core(current).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int cmp = x.matches("\\d+") && y.matches("\\d+")
                    ? Long.compare(Long.parseLong(x), Long.parseLong(y))
                    : x.compareTo(y);
            if (cmp != 0) return cmp > 0;
        }
        return false;
    }

    private static String core(String version) {
        String v = version.trim();
        if (v.startsWith("v") || v.startsWith("V")) v = v.substring(1);
        int cut = v.indexOf('-');
        int plus = v.indexOf('+');
        if (cut < 0 || (plus >= 0 && plus < cut)) cut = plus;
        return cut >= 0 ? v.substring(0, cut) : v;
    }
}
