package dev.quadevia.stella.cache;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/** Records the name of every joining player in the name cache. */
public class NameCacheListener implements Listener {

    /**
     * MONITOR runs after other handlers; this only reads the player and never changes the event.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        NameCache.record(event.getPlayer().getUniqueId(), event.getPlayer().getName());
    }
}
