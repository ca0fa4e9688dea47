/*
 * Static facade for other mods that holds no state of its own and forwards each call to
 * TeamManager or NameCache. Most methods return the delegate's result unchanged. Only isInTeam and
 * isInAnyTeam add logic of their own. Name and UUID lookups inherit NameCache's fallback order,
 * and a player the cache cannot resolve comes back as null.
 */
package dev.quadevia.stella.api;

import dev.quadevia.stella.cache.NameCache;
import dev.quadevia.stella.team.Team;
import dev.quadevia.stella.team.TeamManager;

import java.util.List;
import java.util.UUID;

/** Facade other mods use to resolve Stella teams and players. */
public final class StellaAPI {

    /**
     * The private constructor stops the class from being instantiated, because every member is
     * static.
     */
    private StellaAPI() {}

    // --- team lookups ---
    public static Team getTeam(String id) { return TeamManager.getTeam(id); }
    /**
     * Each team lookup passes its id straight to TeamManager, so id matching follows TeamManager's
     * rules.
     */
    public static boolean teamExists(String id) { return TeamManager.exists(id); }
    public static List<Team> getTeams() { return TeamManager.getTeams(); }
    public static List<String> getTeamIds() { return TeamManager.getTeamIds(); }

    // --- player lookups ---
    /** The player's main team, or null. */
    public static Team getMainTeam(UUID player) { return TeamManager.getTeamOf(player); }
    /** All teams a player belongs to. */
    public static List<Team> getPlayerTeams(UUID player) { return TeamManager.getTeamsOf(player); }
    /**
     * Looks the team up by id and tests its member set for the UUID.
     */
    public static boolean isInTeam(UUID player, String teamId) {
        Team t = TeamManager.getTeam(teamId);
        // An unknown team id gives false instead of a null dereference.
        return t != null && t.getMembers().contains(player);
    }
    /**
     * Counts a player as being in a team whenever TeamManager reports a main team for them.
     */
    public static boolean isInAnyTeam(UUID player) { return TeamManager.getTeamOf(player) != null; }

    // --- name ↔ UUID ---
    public static UUID resolvePlayer(String name) { return NameCache.resolveUuid(name); }
    /**
     * Returns null when neither the local cache nor the server's user cache knows the UUID.
     */
    public static String getPlayerName(UUID player) { return NameCache.getName(player); }

    // --- team mutations ---
    public static Team createTeam(String id, int priority) { return TeamManager.createTeam(id, priority); }
    /**
     * Each mutation forwards to TeamManager and returns its boolean unchanged, so callers should
     * read it as TeamManager defines it.
     */
    public static boolean deleteTeam(String id) { return TeamManager.deleteTeam(id); }
    public static boolean setColor(String teamId, String color) { return TeamManager.setColor(teamId, color); }
    public static boolean setDisplayName(String teamId, String displayName) { return TeamManager.setDisplayName(teamId, displayName); }
    public static boolean setPriority(String teamId, int priority) { return TeamManager.setPriority(teamId, priority); }
    public static boolean addMember(String teamId, UUID player) { return TeamManager.addMember(teamId, player); }
    public static boolean removeMember(String teamId, UUID player) { return TeamManager.removeMember(teamId, player); }
}
