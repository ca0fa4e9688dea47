/*
 * When enabled, registers placeholders under the "stella" namespace with the placeholder library;
 * each one reads live team data from TeamManager at parse time. Small factories wrap each handler:
 * global takes no input, teamArg treats its argument as a team id, playerArg resolves it as a
 * player name through NameCache, and self uses the context's player. A missing input gives an
 * invalid result, while unknown teams or players mostly give the text "null".
 */
package dev.quadevia.stella.hook.placeholder;

import dev.quadevia.stella.cache.NameCache;
import dev.quadevia.stella.hook.Hook;
import dev.quadevia.stella.team.Team;
import dev.quadevia.stella.team.TeamManager;

import eu.pb4.placeholders.api.PlaceholderResult;
import eu.pb4.placeholders.api.Placeholders;

import java.util.List;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class PlaceholderHook extends Hook {

    /**
     * A shared shape for every registration; player is null when the parse context has no player.
     */
    private interface Handler {
        PlaceholderResult handle(class_3222 player, String arg);
    }

    @Override
    public String id() {
        return "placeholder-api";
    }

    @Override
    public boolean canRegister() {
        // Whether this hook is added is decided in HookManager, from whether the library is loaded
        // and from its once-only flag.
        return true;
    }

    @Override
    public void enable() {
        global("total_teams", () -> String.valueOf(TeamManager.getTeams().size()));
        global("total_players", () -> String.valueOf(TeamManager.getAllPlayersInTeams().size()));
        global("all_teams", () -> String.join(", ", TeamManager.getTeamIds()));

        // teamArg passes null for an unknown id, so exists reports false while the other team
        // fields report "null".
        teamArg("exists", team -> bool(team != null));
        teamArg("display", team -> team != null ? team.getDisplayName() : "null");
        teamArg("priority", team -> team != null ? String.valueOf(team.getPriority()) : "null");
        teamArg("color", team -> team != null ? team.getColor() : "null");
        teamArg("size", team -> team != null ? String.valueOf(team.getMembers().size()) : "null");

        // The main team is whatever getTeamOf returns, whereas player_team_count counts every team
        // that getTeamsOf returns.
        playerArg("player_team", uuid -> mainField(uuid, Team::getId));
        playerArg("player_team_display", uuid -> mainField(uuid, Team::getDisplayName));
        playerArg("player_team_count", uuid -> String.valueOf(TeamManager.getTeamsOf(uuid).size()));
        playerArg("player_in_any_team", uuid -> bool(TeamManager.getTeamOf(uuid) != null));

        register("player_in_team", (player, arg) -> {
            if (arg == null) return PlaceholderResult.invalid("missing <player>:<team>");
            // The limit of 2 keeps later colons in the team part, so "p1:red:x" resolves player p1
            // and team "red:x".
            String[] parts = arg.split(":", 2);
            if (parts.length != 2) return PlaceholderResult.invalid("expected <player>:<team>");
            UUID uuid = NameCache.resolveUuid(parts[0]);
            Team team = TeamManager.getTeam(parts[1]);
            // If either lookup fails, the result is "null" rather than "false".
            if (uuid == null || team == null) return PlaceholderResult.value("null");
            return PlaceholderResult.value(bool(team.getMembers().contains(uuid)));
        });

        // These are the same fields as the player_ variants, but for the player the text is being
        // parsed for.
        self("team", uuid -> mainField(uuid, Team::getId));
        self("team_display", uuid -> mainField(uuid, Team::getDisplayName));
        self("team_priority", uuid -> mainField(uuid, t -> String.valueOf(t.getPriority())));
        self("team_color", uuid -> mainField(uuid, Team::getColor));
        self("in_any_team", uuid -> bool(TeamManager.getTeamOf(uuid) != null));
        self("team_count", uuid -> String.valueOf(TeamManager.getTeamsOf(uuid).size()));
        self("teams_list", PlaceholderHook::teamsList);

        // Unlike player_in_team, an unknown team gives "false" here.
        register("in_team", (player, arg) -> {
            if (player == null) return PlaceholderResult.invalid("no player");
            if (arg == null) return PlaceholderResult.invalid("missing team");
            Team team = TeamManager.getTeam(arg);
            return PlaceholderResult.value(bool(team != null && team.getMembers().contains(player.method_5667())));
        });
    }

    private void register(String path, Handler handler) {
        // The identifiers take the form stella:<path>, and the library callback is adapted to
        // Handler, with null passed when there is no player.
        Placeholders.register(class_2960.method_60655("stella", path),
                (ctx, arg) -> handler.handle(ctx.hasPlayer() ? ctx.player() : null, arg));
    }

    private void global(String path, Supplier<String> supplier) {
        register(path, (player, arg) -> PlaceholderResult.value(supplier.get()));
    }

    private void teamArg(String path, Function<Team, String> field) {
        register(path, (player, arg) -> {
            if (arg == null) return PlaceholderResult.invalid("missing team");
            return PlaceholderResult.value(field.apply(TeamManager.getTeam(arg)));
        });
    }

    private void playerArg(String path, Function<UUID, String> field) {
        register(path, (player, arg) -> {
            if (arg == null) return PlaceholderResult.invalid("missing player");
            // An unresolved name gives "null" without calling field.
            UUID uuid = NameCache.resolveUuid(arg);
            return PlaceholderResult.value(uuid != null ? field.apply(uuid) : "null");
        });
    }

    private void self(String path, Function<UUID, String> field) {
        register(path, (player, arg) -> {
            if (player == null) return PlaceholderResult.invalid("no player");
            return PlaceholderResult.value(field.apply(player.method_5667()));
        });
    }

    private static String mainField(UUID uuid, Function<Team, String> field) {
        Team main = TeamManager.getTeamOf(uuid);
        return main != null ? field.apply(main) : "null";
    }

    private static String teamsList(UUID uuid) {
        List<Team> teams = TeamManager.getTeamsOf(uuid);
        // Returns "none" for a player with no teams; otherwise the ids are joined by ", " in
        // getTeamsOf order, for example "red, blue".
        if (teams.isEmpty()) return "none";
        StringBuilder sb = new StringBuilder();
        for (Team team : teams) {
            if (!sb.isEmpty()) sb.append(", ");
            sb.append(team.getId());
        }
        return sb.toString();
    }

    private static String bool(boolean value) {
        return value ? "true" : "false";
    }
}
