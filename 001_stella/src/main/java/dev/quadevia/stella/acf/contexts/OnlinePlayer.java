/*
 * Deprecated subclass that only passes its player to the bukkit contexts OnlinePlayer constructor,
 * adding nothing else.
 */
package dev.quadevia.stella.acf.contexts;

import org.bukkit.entity.Player;

@Deprecated
public class OnlinePlayer extends dev.quadevia.stella.acf.bukkit.contexts.OnlinePlayer {

    public OnlinePlayer(Player player) {
        super(player);
    }
}
