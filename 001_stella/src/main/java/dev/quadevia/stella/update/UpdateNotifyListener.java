/*
 * Sends a three-line update notice to operators as they join, using the version that UpdateManager
 * stored from its last check. Players who are not op, and servers with update-checker.notify-ops
 * set to false, get nothing; if no check has stored a version yet, the Optional is empty and no
 * line is sent.
 */
package dev.quadevia.stella.update;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.utils.ChatUtils;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Tells operators on join when a newer Stella release is available, if the
 * background check has already found one.
 */
public class UpdateNotifyListener implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (!player.isOp()) return;

        Stella plugin = Stella.getInstance();
        if (!plugin.getConfig().getBoolean("update-checker.notify-ops", true)) return;

        // The %current%, %latest% and %prefix% placeholders are replaced in each line before color
        // formatting, so the inserted text is formatted too.
        List<String> message = List.of(
                "%prefix% #FFD98CA new update is available!",
                "#C8D0E6Current: #E5E7EB%current% #5B86D9→ #C8D0E6Latest: #9BE0A8%latest%",
                "#7ea4edhttps://modrinth.com/plugin/stella-was-taken");

        UpdateManager.getAvailable().ifPresent(latest -> {
            for (String line : message) {
                player.sendMessage(ChatUtils.formatColor(line
                        .replace("%current%", plugin.getDescription().getVersion())
                        .replace("%latest%", latest)
                        .replace("%prefix%", ChatUtils.getPrefix())));
            }
        });
    }
}
