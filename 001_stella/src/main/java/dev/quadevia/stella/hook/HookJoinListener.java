/*
 * Forwards every player join to HookManager at MONITOR priority, after handlers at other
 * priorities have run.
 */
package dev.quadevia.stella.hook;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class HookJoinListener implements Listener {

    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        HookManager.handleJoin(event.getPlayer());
    }
}
