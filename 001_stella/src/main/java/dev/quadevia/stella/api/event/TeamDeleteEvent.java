/*
 * Bukkit event carrying a deleted team, passed to TeamEvent; getHandlers and the static
 * getHandlerList share one class-wide HANDLERS list, as Bukkit's event system expects.
 */
package dev.quadevia.stella.api.event;

import dev.quadevia.stella.team.Team;

import org.bukkit.event.HandlerList;

public class TeamDeleteEvent extends TeamEvent {

    private static final HandlerList HANDLERS = new HandlerList();

    public TeamDeleteEvent(Team team) {
        super(team);
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
