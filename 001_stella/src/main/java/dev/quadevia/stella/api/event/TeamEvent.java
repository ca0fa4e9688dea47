package dev.quadevia.stella.api.event;

import dev.quadevia.stella.team.Team;

import org.bukkit.event.Event;

/**
 * Base of every Stella event; each subclass keeps its own HandlerList.
 */
public abstract class TeamEvent extends Event {

    private final Team team;

    protected TeamEvent(Team team) {
        this.team = team;
    }

    public Team getTeam() {
        return team;
    }
}
