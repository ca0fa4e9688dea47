/*
 * Base for optional integrations: each one gives an id and a registration check, and overrides
 * only the no-op lifecycle and event callbacks it needs.
 */
package dev.quadevia.stella.hook;

import dev.quadevia.stella.team.Team;

import java.util.UUID;

import org.bukkit.entity.Player;

public abstract class Hook {

    public abstract String id();

    public abstract boolean canRegister();

    public void enable() {
    }

    public void disable() {
    }

    public void onJoin(Player player) {
    }

    public void onMembershipChange(UUID player) {
    }

    public void onTeamChange(Team team) {
    }
}
