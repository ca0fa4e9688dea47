package dev.quadevia.stella.team;

import dev.quadevia.stella.cache.NameCache;
import dev.quadevia.stella.team.manager.TeamManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * Resolves a target token into players.
 *
 * <p>Supported tokens: {@code @all} (every known player), {@code @online}
 * (every online player), {@code @team:<teamId>} (every member of a Stella team)
 * and a plain player name.
 */
public final class TargetResolver {

    private TargetResolver() {
    }

    /**
     * Either a player list or an error key, never both; check failed() first.
     */
    public static final class Result {

        /** Players the token resolved to (empty when {@code errorKey} is set). */
        public final List<OfflinePlayer> players;
        /** Message key to show when the token could not be resolved, else null. */
        public final String errorKey;

        private Result(List<OfflinePlayer> players, String errorKey) {
            this.players = players;
            this.errorKey = errorKey;
        }

        public boolean failed() {
            return errorKey != null;
        }
    }

    private static Result ok(List<OfflinePlayer> players) {
        return new Result(players, null);
    }

    private static Result error(String key) {
        // Errors carry an empty immutable list, so callers can iterate players without a null
        // check.
        return new Result(List.of(), key);
    }

    /** Token suggestions for tab-completing a target. */
    public static List<String> completions() {
        // Copied into a mutable list because List.of is immutable and team tokens are appended.
        List<String> out = new ArrayList<>(List.of("@all", "@online"));
        for (String id : TeamManager.getTeamIds()) {
            out.add("@team:" + id);
        }
        return out;
    }

    /**
     * Resolves a target token to its players.
     *
     * @param token an {@code @}-prefixed token (case-insensitive) or a player name
     */
    public static Result resolve(String token) {
        // Null or blank input yields an error result instead of an exception.
        if (token == null || token.isBlank()) {
            return error("team.target.unknown");
        }
        // Locale.ROOT keeps case folding independent of the server's default locale.
        String lower = token.toLowerCase(Locale.ROOT);

        if (lower.equals("@all")) {
            return ok(dedup(List.of(Bukkit.getOfflinePlayers())));
        }
        if (lower.equals("@online")) {
            return ok(dedup(new ArrayList<>(Bukkit.getOnlinePlayers())));
        }
        if (lower.startsWith("@team:")) {
            // Only the prefix match ignores case; the id keeps the case it was typed in.
            String id = token.substring("@team:".length());
            Team team = TeamManager.getTeam(id);
            if (team == null) {
                return error("team.error.not_found");
            }
            List<OfflinePlayer> members = new ArrayList<>();
            for (UUID uuid : team.getMembers()) {
                members.add(Bukkit.getOfflinePlayer(uuid));
            }
            return ok(members);
        }
        // Any other token, including an unrecognised @-token, is looked up as a player name.
        UUID uuid = NameCache.resolveUuid(token);
        if (uuid != null) {
            return ok(List.of(Bukkit.getOfflinePlayer(uuid)));
        }
        return error("team.target.unknown");
    }

    /** Removes duplicate players by UUID, keeping the first occurrence. */
    private static List<OfflinePlayer> dedup(List<? extends OfflinePlayer> input) {
        // For example, [A, B, A2] where A2 shares A's UUID yields [A, B].
        Map<UUID, OfflinePlayer> seen = new LinkedHashMap<>();
        for (OfflinePlayer p : input) {
            seen.putIfAbsent(p.getUniqueId(), p);
        }
        return new ArrayList<>(seen.values());
    }
}
