/*
 * Base type for optional integrations: subclasses must supply id and canRegister, while enable,
 * disable and the three event callbacks do nothing by default.
 */
package dev.quadevia.stella.hook;

import dev.quadevia.stella.team.Team;

import java.util.UUID;

import net.minecraft.class_3222;

public abstract class Hook {

    public abstract String id();

    public abstract boolean canRegister();

    public void enable() {}

    public void disable() {}

    public void onJoin(class_3222 player) {}

    public void onMembershipChange(UUID player) {}

    public void onTeamChange(Team team) {}
}
