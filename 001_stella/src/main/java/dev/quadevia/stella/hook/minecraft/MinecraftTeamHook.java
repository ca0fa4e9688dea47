/*
 * Keeps Minecraft main-scoreboard teams in step with Stella team membership, using a config map
 * from Stella team ids to scoreboard team names. enable fetches the main scoreboard and loads the
 * map before syncing online players, because membership sync does nothing while the board is null
 * or the map is empty. A membership change removes the player's name from every mapped scoreboard
 * team, then adds it to the team mapped to their current Stella team, creating that team if
 * needed. A team change refreshes the prefix, and disable unregisters every mapped scoreboard
 * team.
 */
package dev.quadevia.stella.hook.minecraft;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.hook.Hook;
import dev.quadevia.stella.team.manager.TeamManager;
import dev.quadevia.stella.utils.ChatUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

/**
 * Mirrors Stella teams onto Minecraft's scoreboard {@link Team}s, with an
 * explicit "Stella team id -> scoreboard team name" map.
 */
public class MinecraftTeamHook extends Hook {

    private Scoreboard board;
    /**
     * Keys are lowercased Stella team ids; values are non-blank scoreboard team names read from
     * the config.
     */
    private final Map<String, String> teamGroups = new HashMap<>();

    @Override
    public String id() {
        return "minecraft_team";
    }

    @Override
    public boolean canRegister() {
        return Stella.getInstance().getConfig().getBoolean("hooks.minecraft_team.enabled", false);
    }

    @Override
    public void enable() {
        this.board = Bukkit.getScoreboardManager().getMainScoreboard();
        loadMap();
        // Sync players who are already online.
        for (Player player : Bukkit.getOnlinePlayers()) {
            onMembershipChange(player.getUniqueId());
        }
    }

    @Override
    public void disable() {
        // Only enable sets board, so disabling a hook that was never enabled does nothing.
        if (board == null) return;
        for (String sbName : teamGroups.values()) {
            Team sb = board.getTeam(sbName);
            if (sb != null) sb.unregister();
        }
    }

    private void loadMap() {
        // Clearing first means a repeated enable does not keep ids that were removed from the
        // config.
        teamGroups.clear();
        ConfigurationSection section = Stella.getInstance().getConfig()
                .getConfigurationSection("hooks.minecraft_team.team_groups");
        if (section == null) return;
        for (String teamId : section.getKeys(false)) {
            String sbName = section.getString(teamId);
            if (sbName != null && !sbName.isBlank()) {
                teamGroups.put(teamId.toLowerCase(Locale.ROOT), sbName);
            }
        }
    }

    @Override
    public void onMembershipChange(UUID uuid) {
        if (board == null || teamGroups.isEmpty()) return;
        Player player = Bukkit.getPlayer(uuid);
        if (player == null) return;
        // Scoreboard team entries are keyed by player name.
        String name = player.getName();

        // Removing the name from all mapped teams first means a player who left their team, or
        // joined an unmapped one, keeps no stale entry.
        for (String sbName : teamGroups.values()) {
            Team sb = board.getTeam(sbName);
            if (sb != null) sb.removeEntry(name);
        }

        dev.quadevia.stella.team.Team main = TeamManager.getTeamOf(uuid);
        if (main == null) return;
        String sbName = teamGroups.get(main.getId());
        if (sbName == null) return;
        getOrCreate(sbName, main).addEntry(name);
    }

    @Override
    public void onTeamChange(dev.quadevia.stella.team.Team team) {
        if (board == null) return;
        String sbName = teamGroups.get(team.getId());
        if (sbName == null) return;
        applyStyle(getOrCreate(sbName, team), team);
    }

    private Team getOrCreate(String sbName, dev.quadevia.stella.team.Team team) {
        Team sb = board.getTeam(sbName);
        if (sb == null) {
            sb = board.registerNewTeam(sbName);
        }
        // Style is reapplied even to an existing team, so each lookup refreshes the prefix from
        // the Stella team's color.
        applyStyle(sb, team);
        return sb;
    }

    private void applyStyle(Team sb, dev.quadevia.stella.team.Team team) {
        sb.setPrefix(ChatUtils.formatColor(team.getColor()));
    }
}
