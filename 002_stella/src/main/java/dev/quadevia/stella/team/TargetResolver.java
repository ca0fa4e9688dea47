package dev.quadevia.stella.team;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.cache.NameCache;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Resolves a team target token into a list of player UUIDs.
 * Supports {@code @all}, {@code @online}, {@code @team:<id>}, and player names.
 */
public final class TargetResolver {

    private TargetResolver() {
    }

    /**
     * Result of a target resolution.
     * On success, {@code players} holds the resolved UUIDs.
     * On failure, {@code errorKey} holds the translation key and {@code errorArg} the relevant argument.
     */
    public static final class Result {
        /**
         * Empty, never null, when the result failed.
         */
        public final List<UUID> players;
        public final String errorKey;
        public final String errorArg;

        private Result(List<UUID> players, String errorKey, String errorArg) {
            this.players = players;
            this.errorKey = errorKey;
            this.errorArg = errorArg;
        }

        public boolean failed() {
            return errorKey != null;
        }
    }

    private static Result ok(List<UUID> players) {
        return new Result(players, null, null);
    }

    private static Result error(String key, String arg) {
        // The list is immutable, as is the single-player list from ok, so callers must not modify
        // players.
        return new Result(List.of(), key, arg);
    }

    /**
     * Returns the list of special target keywords and team IDs for command suggestions.
     */
    public static List<String> completions() {
        // This is a mutable copy so team entries can be appended after the two keywords.
        List<String> out = new ArrayList<>(List.of("@all", "@online"));
        for (String id : TeamManager.getTeamIds()) {
            out.add("@team:" + id);
        }
        return out;
    }

    /**
     * Resolves a single target token into a list of player UUIDs.
     * Returns an error if the target cannot be resolved.
     */
    public static Result resolve(String token) {
        if (token == null || token.isBlank()) {
            // errorArg is null here when the token itself is null.
            return error("team.target.unknown", token);
        }
        token = token.trim();
        // Keywords match without regard to case. Locale.ROOT keeps this independent of the default
        // locale.
        String lower = token.toLowerCase(Locale.ROOT);
        MinecraftServer server = Stella.getServer();

        // Yields an empty list, not an error, when no server is running or nobody is online.
        if (lower.equals("@online")) {
            List<UUID> out = new ArrayList<>();
            if (server != null) {
                for (class_3222 player : server.method_3760().method_14571()) {
                    out.add(player.method_5667());
                }
            }
            return ok(out);
        }
        if (lower.equals("@all")) {
            // Duplicates across the three sources are dropped. Order is online players first, then
            // cached names, then team members.
            Set<UUID> out = new LinkedHashSet<>();
            if (server != null) {
                for (class_3222 player : server.method_3760().method_14571()) {
                    out.add(player.method_5667());
                }
            }
            out.addAll(NameCache.knownUuids());
            out.addAll(TeamManager.getAllPlayersInTeams());
            return ok(new ArrayList<>(out));
        }
        if (lower.startsWith("@team:")) {
            // The id keeps the token's casing. getTeam lower-cases it, so "@TEAM:Red" finds "red",
            // but the error shows the casing as typed.
            String id = token.substring("@team:".length());
            Team team = TeamManager.getTeam(id);
            if (team == null) {
                return error("team.error.not_found", id);
            }
            // A copy, so callers don't hold the team's own member set.
            return ok(new ArrayList<>(team.getMembers()));
        }

        // Any other token is treated as a player name, after trimming.
        UUID uuid = NameCache.resolveUuid(token);
        if (uuid != null) {
            return ok(List.of(uuid));
        }
        return error("team.target.unknown", token);
    }
}
