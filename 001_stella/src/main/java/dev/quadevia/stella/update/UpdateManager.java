/*
 * Checks in the background for a newer plugin version and keeps the result for later readers.
 * check() returns at once if update-checker.enabled is false (default true); otherwise an async
 * task passes the running version to ModrinthUpdateChecker.latestVersion, stores what it returns
 * in the shared field, and, when a version came back, schedules a console banner on the main
 * thread. getAvailable() only reads that field, so it stays empty until a check has finished.
 */
package dev.quadevia.stella.update;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.utils.ChatUtils;

import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;

public final class UpdateManager {

    /**
     * Volatile because the async task writes it and main-thread code such as join handlers reads
     * it.
     */
    private static volatile Optional<String> available = Optional.empty();

    private UpdateManager() {
    }

    public static void check() {
        Stella plugin = Stella.getInstance();
        if (!plugin.getConfig().getBoolean("update-checker.enabled", true)) return;

        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            Optional<String> latest = ModrinthUpdateChecker.latestVersion(plugin.getDescription().getVersion());
            available = latest;
            latest.ifPresent(version -> Bukkit.getScheduler().runTask(plugin, () -> announceConsole(plugin, version)));
        });
    }

    public static Optional<String> getAvailable() {
        return available;
    }

    private static void announceConsole(Stella plugin, String latest) {
        ConsoleCommandSender console = Bukkit.getConsoleSender();
        console.sendMessage(ChatUtils.formatColor(" "));
        console.sendMessage(ChatUtils.formatColor("&b&lsτellα &eNew Update Available!"));
        console.sendMessage(ChatUtils.formatColor("&cCurrent Version: &f" + plugin.getDescription().getVersion()));
        console.sendMessage(ChatUtils.formatColor("&aLatest Version: &f" + latest));
        console.sendMessage(ChatUtils.formatColor(" "));
        console.sendMessage(ChatUtils.formatColor("&e&lYou can download it at: &fhttps://modrinth.com/plugin/stella-was-taken"));
        console.sendMessage(ChatUtils.formatColor(" "));
    }
}
