/*
 * Static facade over TeamManager and NameCache in which most methods forward their arguments
 * unchanged and return the delegate's result; only isInTeam and isInAnyTeam add a check of their
 * own. The private constructor keeps the class from being instantiated. It holds no state, so any
 * rules on call order or thread use are those of TeamManager and NameCache.
 */
package dev.quadevia.stella.api;

import dev.quadevia.stella.cache.NameCache;
import dev.quadevia.stella.team.Team;
import dev.quadevia.stella.team.manager.TeamManager;

import java.util.List;
import java.util.UUID;

public final class StellaAPI {

    private StellaAPI() {
    }

    public static Team getTeam(String id) {
        return TeamManager.getTeam(id);
    }

    public static boolean teamExists(String id) {
        return TeamManager.exists(id);
    }

    public static List<Team> getTeams() {
        return TeamManager.getTeams();
    }

    public static List<String> getTeamIds() {
        return TeamManager.getTeamIds();
    }

    public static Team getMainTeam(UUID player) {
        return TeamManager.getTeamOf(player);
    }

    public static List<Team> getPlayerTeams(UUID player) {
        return TeamManager.getTeamsOf(player);
    }

    public static boolean isInTeam(UUID player, String teamId) {
        // An unknown team id yields false instead of a failure on a null team; otherwise the
        // answer is whether the team's member list contains the player.
        Team team = TeamManager.getTeam(teamId);
        return team != null && team.getMembers().contains(player);
    }

    public static boolean isInAnyTeam(UUID player) {
        // A player counts as being in a team whenever getTeamOf returns a non-null team.
        return TeamManager.getTeamOf(player) != null;
    }

    /**
     * NameCache returns null for a null, blank or unknown name, so callers must handle a null
     * UUID.
     */
    public static UUID resolvePlayer(String name) {
        return NameCache.resolveUuid(name);
    }

    public static String getPlayerName(UUID player) {
        return NameCache.getName(player);
    }

    public static Team createTeam(String id, int priority) {
        return TeamManager.createTeam(id, priority);
    }

    public static boolean deleteTeam(String id) {
        return TeamManager.deleteTeam(id);
    }

    public static boolean setColor(String teamId, String color) {
        return TeamManager.setColor(teamId, color);
    }

    public static boolean setDisplayName(String teamId, String displayName) {
        return TeamManager.setDisplayName(teamId, displayName);
    }

    public static boolean setPriority(String teamId, int priority) {
        return TeamManager.setPriority(teamId, priority);
    }

    public static boolean addMember(String teamId, UUID player) {
        return TeamManager.addMember(teamId, player);
    }

    public static boolean removeMember(String teamId, UUID player) {
        return TeamManager.removeMember(teamId, player);
    }
}
