/*
 * Keeps a configured set of vanilla scoreboard teams in step with Stella team membership and
 * color. The map from Stella team id to scoreboard team name is rebuilt from config on enable,
 * after which every online player is re-synced. Each membership change takes the player's name out
 * of all mapped scoreboard teams that list it, then puts it in the one mapped to their
 * highest-priority Stella team, creating that scoreboard team if needed. Disabling removes every
 * mapped scoreboard team that exists from the board.
 */
package dev.quadevia.stella.hook.scoreboard;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.cache.NameCache;
import dev.quadevia.stella.config.ConfigManager;
import dev.quadevia.stella.hook.Hook;
import dev.quadevia.stella.team.Team;
import dev.quadevia.stella.team.TeamManager;
import dev.quadevia.stella.util.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Maps Stella teams to vanilla scoreboard teams, creating the scoreboard
 * team when it is missing and styling it with the team color.
 */
public class ScoreboardHook extends Hook {

    /**
     * Lowercased Stella team id to scoreboard team name; entries with a blank name are never
     * stored, and several ids may share one name.
     */
    private final Map<String, String> teamGroups = new HashMap<>();

    @Override
    public String id() {
        return "scoreboard";
    }

    @Override
    public boolean canRegister() {
        return ConfigManager.get().hooks.scoreboard.enabled;
    }

    @Override
    public void enable() {
        // The map must be loaded before the player loop, because onMembershipChange returns early
        // while it is empty.
        loadMap();
        class_269 board = scoreboard();
        if (board == null) return;
        for (class_3222 player : Stella.getServer().method_3760().method_14571()) {
            onMembershipChange(player.method_5667());
        }
    }

    @Override
    public void disable() {
        class_269 board = scoreboard();
        if (board == null) return;
        // Only names still in the map are removed, so teams mapped under an older config are left
        // on the board.
        for (String sbName : teamGroups.values()) {
            class_268 sb = board.method_1153(sbName);
            if (sb != null) board.method_1191(sb);
        }
    }

    private void loadMap() {
        teamGroups.clear();
        ConfigManager.get().hooks.scoreboard.teamGroups.forEach((teamId, sbName) -> {
            if (sbName != null && !sbName.isBlank()) {
                // Ids are lowercased to match TeamManager's lowercased keys, so a config entry
                // "Red" still matches team "red".
                teamGroups.put(teamId.toLowerCase(Locale.ROOT), sbName);
            }
        });
    }

    @Override
    public void onMembershipChange(UUID uuid) {
        class_269 board = scoreboard();
        // An empty map returns here, so a config with no usable mapping never touches the board.
        if (board == null || teamGroups.isEmpty()) return;
        String name = NameCache.getName(uuid);
        if (name == null) return;

        // Every mapped team that lists the name gives it up first, so a player who leaves or
        // switches team is not left in the old one.
        for (String sbName : teamGroups.values()) {
            class_268 sb = board.method_1153(sbName);
            if (sb != null && sb.method_1204().contains(name)) {
                board.method_1157(name, sb);
            }
        }

        Team main = TeamManager.getTeamOf(uuid);
        if (main == null) return;
        // Only the highest-priority team counts; a player in unmapped "a" (priority 9) and mapped
        // "b" (priority 1) gets no scoreboard team.
        String sbName = teamGroups.get(main.getId());
        if (sbName != null) {
            board.method_1172(name, getOrCreate(board, sbName, main));
        }
    }

    @Override
    public void onTeamChange(Team team) {
        class_269 board = scoreboard();
        if (board == null) return;
        String sbName = teamGroups.get(team.getId());
        if (sbName != null) {
            applyStyle(getOrCreate(board, sbName, team), team);
        }
    }

    /**
     * The style is reapplied on every lookup, so a team created by hand on the board takes the
     * Stella color on first use.
     */
    private class_268 getOrCreate(class_269 board, String sbName, Team team) {
        class_268 sb = board.method_1153(sbName);
        if (sb == null) {
            sb = board.method_1171(sbName);
        }
        applyStyle(sb, team);
        return sb;
    }

    private void applyStyle(class_268 sb, Team team) {
        int rgb = TextUtils.parseHex(team.getColor());
        // A negative result from parseHex is treated as an unusable color; a usable one sets both
        // the nearest formatting and the text built from the color string.
        if (rgb >= 0) {
            class_124 nearest = TextUtils.nearestFormatting(rgb);
            sb.method_1141(nearest);
            sb.method_1138(TextUtils.parse(team.getColor()));
        } else {
            sb.method_1138(class_2561.method_43473());
        }
    }

    private class_269 scoreboard() {
        MinecraftServer server = Stella.getServer();
        return server != null ? server.method_3845() : null;
    }
}
