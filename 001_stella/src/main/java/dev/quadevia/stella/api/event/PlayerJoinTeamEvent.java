/*
 * Bukkit event carrying a player UUID and the team joined, both handed to PlayerTeamEvent;
 * getHandlers and the static getHandlerList return the same class-wide HANDLERS list, as Bukkit's
 * event system expects.
 */
package dev.quadevia.stella.api.event;

import dev.quadevia.stella.team.Team;

import java.util.UUID;

import org.bukkit.event.HandlerList;

public class PlayerJoinTeamEvent extends PlayerTeamEvent {

    private static final HandlerList HANDLERS = new HandlerList();

    public PlayerJoinTeamEvent(UUID player, Team team) {
        super(player, team);
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
