/*
 * Abstract base for cancellable events that pair one player's UUID with a team; listeners flip the
 * flag and the code that fired the event reads it afterwards.
 */
package dev.quadevia.stella.api.event;

import dev.quadevia.stella.team.Team;

import java.util.UUID;

import org.bukkit.event.Cancellable;

/**
 * A membership change that listeners may cancel; TeamManager checks isCancelled() after firing it.
 */
public abstract class PlayerTeamEvent extends TeamEvent implements Cancellable {

    private final UUID player;
    /**
     * Starts false, so the change goes ahead unless some listener cancels it.
     */
    private boolean cancelled;

    protected PlayerTeamEvent(UUID player, Team team) {
        super(team);
        this.player = player;
    }

    public UUID getPlayer() {
        return player;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
