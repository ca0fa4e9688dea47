/*
 * Answers PlaceholderAPI requests from team and membership lookups. The constructor fills a
 * name-to-handler table through four registration helpers plus two inline handlers. onRequest
 * picks the best-fitting name and passes the rest of the text to that handler as its argument.
 * Handlers query TeamManager and NameCache on every call, so values follow live team changes. The
 * table is built only in the constructor and not changed afterwards.
 */
package dev.quadevia.stella.hook.papi;

import dev.quadevia.stella.cache.NameCache;
import dev.quadevia.stella.team.Team;
import dev.quadevia.stella.team.manager.TeamManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

/**
 * Stella's placeholders as %stella_&lt;name&gt;% and %stella_&lt;name&gt;_&lt;argument&gt;%. An unknown team
 * or player yields the string "null". Null (the placeholder left as typed) is returned only when a
 * required argument or the player is missing.
 */
public class StellaExpansion extends PlaceholderExpansion {

    /**
     * Gets the requesting player, which may be null, and the text after the name and its
     * underscore, or null when params is just the name.
     */
    private interface Handler {
        String handle(OfflinePlayer player, String arg);
    }

    /**
     * Keeps insertion order, but that order never decides a match: two distinct keys of equal
     * length cannot both be prefixes of the same params.
     */
    private final Map<String, Handler> handlers = new LinkedHashMap<>();

    public StellaExpansion() {
        // Global placeholders ignore both the argument and the player.
        global("total_teams", () -> String.valueOf(TeamManager.getTeams().size()));
        global("total_players", () -> String.valueOf(TeamManager.getAllPlayersInTeams().size()));
        global("all_teams", () -> String.join(", ", TeamManager.getTeamIds()));

        // An unknown id makes TeamManager give null here, which each lambda maps to "null", or to
        // "false" for exists.
        teamArg("exists", team -> bool(team != null));
        teamArg("display", team -> team != null ? team.getDisplayName() : "null");
        teamArg("priority", team -> team != null ? String.valueOf(team.getPriority()) : "null");
        teamArg("color", team -> team != null ? team.getColor() : "null");
        teamArg("size", team -> team != null ? String.valueOf(team.getMembers().size()) : "null");

        // These resolve the argument as a player name, then report on the team getTeamOf returns
        // for that UUID.
        playerArg("player_team", uuid -> mainField(uuid, Team::getId));
        playerArg("player_team_display", uuid -> mainField(uuid, Team::getDisplayName));
        playerArg("player_team_count", uuid -> String.valueOf(TeamManager.getTeamsOf(uuid).size()));
        playerArg("player_in_any_team", uuid -> bool(TeamManager.getTeamOf(uuid) != null));

        handlers.put("player_in_team", (player, arg) -> {
            // Splits on the first colon only: "Steve:red:x" gives player "Steve" and team "red:x".
            String[] parts = arg != null ? arg.split(":", 2) : new String[0];
            // A missing argument or one without a colon leaves the placeholder as typed.
            if (parts.length != 2) return null;
            UUID uuid = NameCache.resolveUuid(parts[0]);
            Team team = TeamManager.getTeam(parts[1]);
            // An unknown player or an unknown team gives "null" rather than "false".
            if (uuid == null || team == null) return "null";
            return bool(team.getMembers().contains(uuid));
        });

        // Same lookups for the requesting player, whose UUID needs no name resolution.
        self("team", uuid -> mainField(uuid, Team::getId));
        self("team_display", uuid -> mainField(uuid, Team::getDisplayName));
        self("team_priority", uuid -> mainField(uuid, t -> String.valueOf(t.getPriority())));
        self("team_color", uuid -> mainField(uuid, Team::getColor));
        self("in_any_team", uuid -> bool(TeamManager.getTeamOf(uuid) != null));
        self("team_count", uuid -> String.valueOf(TeamManager.getTeamsOf(uuid).size()));
        self("teams_list", StellaExpansion::teamsList);

        // Unlike player_in_team, an unknown team here gives "false".
        handlers.put("in_team", (player, arg) -> {
            // Both the requesting player and a team argument are required.
            if (player == null || arg == null) return null;
            Team team = TeamManager.getTeam(arg);
            return bool(team != null && team.getMembers().contains(player.getUniqueId()));
        });
    }

    @Override
    public String getIdentifier() {
        // Supplies the "stella" in %stella_...%.
        return "stella";
    }

    /**
     * The longest placeholder name that params equals or starts with (followed by "_") wins, so
     * "team_display" is not read as "team" with the argument "display".
     */
    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // Example: "team_display_x" fits both "team" (starts with "team_") and "team_display"
        // (starts with "team_display_"); the longer key wins.
        String name = null;
        for (String key : handlers.keySet()) {
            boolean fits = params.equals(key) || params.startsWith(key + "_");
            if (fits && (name == null || key.length() > name.length())) name = key;
        }
        // Nothing fits, as for "nothing", so PlaceholderAPI shows the text unchanged.
        if (name == null) return null;
        // For "in_team_red" (11 chars) and name "in_team" (7), substring(8) gives "red"; the extra
        // 1 skips the separating underscore.
        String arg = params.length() > name.length() ? params.substring(name.length() + 1) : null;
        return handlers.get(name).handle(player, arg);
    }

    /**
     * Wraps a supplier that needs neither player nor argument.
     */
    private void global(String path, Supplier<String> supplier) {
        handlers.put(path, (player, arg) -> supplier.get());
    }

    private void teamArg(String path, Function<Team, String> field) {
        // The lookup runs even for an unknown id, so each field function must accept a null team.
        handlers.put(path, (player, arg) -> arg == null ? null : field.apply(TeamManager.getTeam(arg)));
    }

    private void playerArg(String path, Function<UUID, String> field) {
        handlers.put(path, (player, arg) -> {
            if (arg == null) return null;
            UUID uuid = NameCache.resolveUuid(arg);
            // An unresolvable name gives "null"; the field function never sees a null UUID.
            return uuid != null ? field.apply(uuid) : "null";
        });
    }

    private void self(String path, Function<UUID, String> field) {
        handlers.put(path, (player, arg) -> player == null ? null : field.apply(player.getUniqueId()));
    }

    /**
     * Applies field to the team getTeamOf returns, or gives "null" when there is none.
     */
    private static String mainField(UUID uuid, Function<Team, String> field) {
        Team main = TeamManager.getTeamOf(uuid);
        return main != null ? field.apply(main) : "null";
    }

    /**
     * Joins team ids in the order getTeamsOf returns them, or gives "none" for a player in no
     * team.
     */
    private static String teamsList(UUID uuid) {
        List<Team> teams = TeamManager.getTeamsOf(uuid);
        if (teams.isEmpty()) return "none";
        StringBuilder sb = new StringBuilder();
        for (Team team : teams) {
            // Adds the separator before every id except the first.
            if (!sb.isEmpty()) sb.append(", ");
            sb.append(team.getId());
        }
        return sb.toString();
    }

    private static String bool(boolean value) {
        return value ? "true" : "false";
    }
}
