/*
 * Checks the shared update helper without the real network. isNewer is given pairs of version
 * strings. latestVersion is pointed through the stella.modrinth.url system property at a local
 * HTTP server, and the test rewrites that server's answer on disk between calls.
 */
package dev.quadevia.stella.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.modrinth.ModrinthStandIn;

/** The shared update check: which version counts as newer, and what a bad answer gives. */
class ModrinthUpdateCheckerTest {

    @Test
    void versionsCompareNumericallyPartByPart() {
        // Parts compare as numbers, so 10 beats 9 even though "1.10.0" sorts before "1.9.2" as
        // text.
        assertTrue(ModrinthUpdateChecker.isNewer("1.10.0", "1.9.2"));
        // A leading v and a -beta suffix do not stop the comparison: 2 in the second part beats 1.
        assertTrue(ModrinthUpdateChecker.isNewer("v1.2.0-beta", "1.1.9"));
        assertTrue(ModrinthUpdateChecker.isNewer("1.0.1", "1.0"));
        // A shorter version whose parts all match is not newer.
        assertFalse(ModrinthUpdateChecker.isNewer("1.0", "1.0.0"));
        assertFalse(ModrinthUpdateChecker.isNewer("1.0.0+build.7", "1.0.0"));
        assertFalse(ModrinthUpdateChecker.isNewer("1.2.0", "1.10.0"));
    }

    @Test
    void badAnswersGiveNoUpdate(@TempDir Path dir) throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer modrinth = ModrinthStandIn.start(0, dir);
        String before = System.getProperty("stella.modrinth.url");
        System.setProperty("stella.modrinth.url", "http://127.0.0.1:" + modrinth.getAddress().getPort());
        try {
            Path file = dir.resolve("stella-was-taken.json");
            // No answer file has been written yet, and the label marks this as the not-found case.
            // It must give no update.
            assertEquals(Optional.empty(), ModrinthUpdateChecker.latestVersion("1.0.0"), "404");
            for (String body : new String[] {"not json", "[]", "[{\"name\":\"x\"}]", "{\"error\":1}"}) {
                Files.writeString(file, body);
                assertEquals(Optional.empty(), ModrinthUpdateChecker.latestVersion("1.0.0"), body);
            }
            Files.writeString(file, "[{\"version_number\":\"2.0.0\"},{\"version_number\":\"3.0.0\"}]");
            // Only the first entry is taken as the latest, even though the later 3.0.0 is higher.
            assertEquals(Optional.of("2.0.0"), ModrinthUpdateChecker.latestVersion("1.0.0"), "the first is the newest");
        } finally {
            System.setProperty("stella.modrinth.url", before);
            modrinth.stop(0);
        }
    }
}
