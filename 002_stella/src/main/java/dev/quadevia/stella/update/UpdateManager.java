package dev.quadevia.stella.update;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.config.ConfigManager;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

public final class UpdateManager {

    /**
     * Volatile because the background check writes it while the server thread reads it on join.
     */
    private static volatile Optional<String> available = Optional.empty();

    private UpdateManager() {}

    /**
     * Asks Modrinth off the server thread; does nothing when the checker is disabled.
     */
    public static void check() {
        if (!ConfigManager.get().updateChecker.enabled) return;
        CompletableFuture.runAsync(() -> {
            Optional<String> latest = ModrinthUpdateChecker.latestVersion(Stella.modVersion());
            available = latest;
            latest.ifPresent(version -> Stella.LOGGER.info(
                    "A new version of Stella is available: {} (current {}). https://modrinth.com/plugin/stella-was-taken",
                    version, Stella.modVersion()));
        });
    }

    public static Optional<String> getAvailable() {
        return available;
    }
}
