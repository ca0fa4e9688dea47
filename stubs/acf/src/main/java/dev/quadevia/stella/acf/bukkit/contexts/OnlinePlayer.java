/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf.bukkit.contexts;

import org.bukkit.entity.Player;

/** A parameter type for a player who must be online. */
public class OnlinePlayer {

    public final Player player;

    public OnlinePlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
