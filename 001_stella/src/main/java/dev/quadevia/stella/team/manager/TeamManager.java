package dev.quadevia.stella.team.manager;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.api.event.PlayerJoinTeamEvent;
import dev.quadevia.stella.api.event.PlayerLeaveTeamEvent;
import dev.quadevia.stella.api.event.TeamCreateEvent;
import dev.quadevia.stella.api.event.TeamDeleteEvent;
import dev.quadevia.stella.hook.HookManager;
import dev.quadevia.stella.team.Team;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Central registry for teams. Owns the YAML persistence, team lookups and
 * every mutation helper.
 *
 * <pre>{@code
 * // Fetch and check teams
 * Team staffTeam = TeamManager.getTeam("staff");
 * Team pvpTeam = TeamManager.createTeam("pvp");
 *
 * // Modify members
 * TeamManager.addMember("staff", player.getUniqueId());
 * TeamManager.removeMember("staff", player.getUniqueId());
 *
 * // Update team properties
 * TeamManager.setColor("staff", "#FF0000");
 * TeamManager.setDisplayName("staff", "&bSTAFF TEAM");
 * TeamManager.setPriority("staff", 100);
 *
 * // Lookups
 * List<Team> playerTeams = TeamManager.getTeamsOf(playerUuid);
 * }</pre>
 */
public final class TeamManager {

    /**
     * Both fields stay null until init() runs, so every lookup, mutation or save before then
     * fails.
     */
    private static Stella plugin;
    private static File file;

    /**
     * Ordered by insertion.
     */
    private static final Map<String, Team> teams = new LinkedHashMap<>();

    /**
     * Splits paths into teams.yml. Team ids may hold dots, so a character that no id holds is used.
     */
    private static final char PATH_SEPARATOR = '\0';

    /**
     * Resolves the plugin instance and loads {@code teams.yml} from disk.
     */
    public static void init() {
        // init() must run before any other method, because load() and save() both need plugin and
        // file.
        plugin = Stella.getInstance();
        file = new File(plugin.getDataFolder(), "teams.yml");
        load();
    }

    /**
     * Re-reads the teams file from disk.
     */
    public static void reload() {
        load();
    }

    /**
     * Persists the current in-memory teams to disk.
     */
    public static void shutdown() {
        save();
    }

    /**
     * Read from the plugin config on each call, so a config reload changes the color of teams
     * created afterwards.
     */
    private static String defaultColor() {
        return plugin.getConfig().getString("teams.default-color", "#FFFFFF");
    }

    private static int defaultPriority() {
        return plugin.getConfig().getInt("teams.default-priority", 0);
    }

    /**
     * @return the team with the given id (case-insensitive), or {@code null} if
     * no such team exists.
     */
    public static Team getTeam(String id) {
        if (id == null) return null;
        // Every stored key is lowercased on create and load, so lowercasing here makes lookups
        // case-insensitive; Locale.ROOT keeps casing the same on every server locale.
        return teams.get(id.toLowerCase(Locale.ROOT));
    }

    /**
     * @return {@code true} if a team with the given id (case-insensitive) exists.
     */
    public static boolean exists(String id) {
        return getTeam(id) != null;
    }

    /**
     * @return a snapshot of every team id, in insertion order.
     */
    public static List<String> getTeamIds() {
        return new ArrayList<>(teams.keySet());
    }

    /**
     * @return a snapshot of every team.
     */
    public static List<Team> getTeams() {
        return new ArrayList<>(teams.values());
    }

    /**
     * @return the union of every member uuid across all teams.
     */
    public static Set<UUID> getAllPlayersInTeams() {
        // A HashSet counts a player on several teams once; no order is kept.
        Set<UUID> all = new HashSet<>();
        for (Team team : getTeams()) {
            all.addAll(team.getMembers());
        }
        return all;
    }

    /**
     * Returns the highest-priority team the player belongs to; on equal
     * priority the first one in insertion order wins. Returns {@code null} when
     * the player is on no team.
     */
    public static Team getTeamOf(UUID player) {
        if (player == null) return null;
        Team best = null;
        for (Team team : teams.values()) {
            if (!team.getMembers().contains(player)) continue;
            // Strict greater-than keeps the earlier team on a tie, so the first in insertion order
            // wins.
            if (best == null || team.getPriority() > best.getPriority()) best = team;
        }
        return best;
    }

    /**
     * Returns every team this player belongs to, sorted by priority descending.
     */
    public static List<Team> getTeamsOf(UUID player) {
        List<Team> out = new ArrayList<>();
        if (player == null) return out;
        for (Team team : teams.values()) {
            if (team.getMembers().contains(player)) out.add(team);
        }
        // List.sort is stable, so teams with equal priority keep insertion order, matching
        // getTeamOf. Swapped arguments give descending order.
        out.sort((a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
        return out;
    }

    /**
     * Creates a team with the default priority.
     *
     * @return the new team, or {@code null} if the id is null or blank or a team
     * with that id already exists.
     */
    public static Team createTeam(String id) {
        return createTeam(id, defaultPriority());
    }

    /**
     * Creates a team with the given priority.
     *
     * @return the new team, or {@code null} if the id is null or blank or a team
     * with that id already exists.
     */
    public static Team createTeam(String id, int priority) {
        // Empty and whitespace-only ids are rejected. The lowercased key also becomes the initial
        // display name.
        if (id == null || id.isBlank()) return null;
        String key = id.toLowerCase(Locale.ROOT);
        if (teams.containsKey(key)) return null;
        Team team = new Team(key, priority, new LinkedHashSet<>(), key, defaultColor());
        teams.put(key, team);
        // The file is saved before the event fires, so listeners already see the team on disk.
        save();
        Bukkit.getPluginManager().callEvent(new TeamCreateEvent(team));
        return team;
    }

    /**
     * @return {@code true} if a team was removed; {@code false} if it didn't exist.
     */
    public static boolean deleteTeam(String id) {
        if (id == null) return false;
        // The team is removed before TeamDeleteEvent fires, and the event's outcome is never
        // checked.
        Team team = teams.remove(id.toLowerCase(Locale.ROOT));
        if (team == null) return false;
        save();
        Bukkit.getPluginManager().callEvent(new TeamDeleteEvent(team));
        // Every former member may now resolve to a different team, so all of them are reported.
        HookManager.membershipChanged(new ArrayList<>(team.getMembers()));
        return true;
    }

    /**
     * @return {@code false} if the team does not exist, the player is already a
     * member, or {@link PlayerJoinTeamEvent} was cancelled.
     */
    public static boolean addMember(String teamId, UUID player) {
        Team team = getTeam(teamId);
        // A duplicate join returns false without firing the event.
        if (team == null || player == null || team.getMembers().contains(player)) return false;
        PlayerJoinTeamEvent event = new PlayerJoinTeamEvent(player, team);
        Bukkit.getPluginManager().callEvent(event);
        // A cancelled event leaves both the team and the file untouched.
        if (event.isCancelled()) return false;
        team.addMember(player);
        save();
        // Hooks run only after the change is saved.
        HookManager.membershipChanged(player);
        return true;
    }

    /**
     * @return {@code false} if the team does not exist, the player isn't a member,
     * or {@link PlayerLeaveTeamEvent} was cancelled.
     */
    public static boolean removeMember(String teamId, UUID player) {
        Team team = getTeam(teamId);
        if (team == null || player == null || !team.getMembers().contains(player)) return false;
        PlayerLeaveTeamEvent event = new PlayerLeaveTeamEvent(player, team);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        team.removeMember(player);
        save();
        HookManager.membershipChanged(player);
        return true;
    }

    /**
     * Updates a team's color.
     *
     * @return {@code false} if the team does not exist.
     */
    public static boolean setColor(String teamId, String color) {
        Team team = getTeam(teamId);
        if (team == null) return false;
        team.setColor(color);
        save();
        HookManager.teamChanged(team);
        return true;
    }

    /**
     * Updates a team's display name.
     *
     * @return {@code false} if the team does not exist.
     */
    public static boolean setDisplayName(String teamId, String displayName) {
        Team team = getTeam(teamId);
        if (team == null) return false;
        team.setDisplayName(displayName);
        save();
        HookManager.teamChanged(team);
        return true;
    }

    /**
     * Updates a team's priority. Higher values take precedence in
     * {@link #getTeamOf(UUID)} and {@link #getTeamsOf(UUID)}.
     *
     * @return {@code false} if the team does not exist.
     */
    public static boolean setPriority(String teamId, int priority) {
        Team team = getTeam(teamId);
        if (team == null) return false;
        team.setPriority(priority);
        save();
        HookManager.teamChanged(team);
        // A priority change can alter getTeamOf for each member, so every member is reported, not
        // only the team.
        HookManager.membershipChanged(new ArrayList<>(team.getMembers()));
        return true;
    }

    /**
     * Reads {@code teams.yml} into a fresh map and only swaps it in if
     * everything parsed without throwing. On any error, the previous valid
     * state is kept and an error is logged.
     */
    private static void load() {
        try {
            // With no file present, the current in-memory teams are written out. On a reload after
            // the file is deleted, this keeps the teams rather than clearing them.
            if (!file.exists()) {
                save();
                return;
            }
            // load(File) throws on a damaged file, where loadConfiguration would log it and give an
            // empty configuration that clears every team.
            YamlConfiguration config = new YamlConfiguration();
            config.options().pathSeparator(PATH_SEPARATOR);
            config.load(file);
            Map<String, Team> parsed = new LinkedHashMap<>();
            ConfigurationSection root = config.getConfigurationSection("teams");
            if (root != null) {
                for (String key : root.getKeys(false)) {
                    ConfigurationSection node = root.getConfigurationSection(key);
                    if (node == null) continue;
                    // A missing priority falls back to 0, not to teams.default-priority.
                    int priority = node.getInt("priority", 0);
                    // A missing display name falls back to the key in its original case.
                    String displayName = node.getString("display-name", key);
                    String color = node.getString("color", defaultColor());
                    Set<UUID> members = new LinkedHashSet<>();
                    // A bad UUID skips only that entry; the rest of the team still loads.
                    for (String raw : node.getStringList("members")) {
                        try {
                            members.add(UUID.fromString(raw));
                        } catch (IllegalArgumentException ex) {
                            plugin.getLogger().warning("Invalid member UUID '" + raw + "' in team '" + key + "', skipping.");
                        }
                    }
                    // Keys that differ only in case collapse into one team. The later entry's data
                    // wins, while the map keeps the first key's position.
                    parsed.put(key.toLowerCase(Locale.ROOT),
                            new Team(key.toLowerCase(Locale.ROOT), priority, members, displayName, color));
                }
            }
            // The map is replaced only after every team has parsed, so a failure midway never
            // leaves it half-filled.
            teams.clear();
            teams.putAll(parsed);
            plugin.getLogger().info("teams.yml loaded (" + teams.size() + " team(s)).");
        } catch (Exception e) {
            plugin.getLogger().severe("Failed to load teams.yml, keeping last valid state: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Write all teams to disk.
     */
    private static void save() {
        try {
            FileConfiguration config = new YamlConfiguration();
            config.options().pathSeparator(PATH_SEPARATOR);
            // The whole file is rebuilt from memory, so edits made on disk since the last load are
            // overwritten.
            for (Team team : teams.values()) {
                String base = "teams" + PATH_SEPARATOR + team.getId() + PATH_SEPARATOR;
                config.set(base + "priority", team.getPriority());
                config.set(base + "display-name", team.getDisplayName());
                config.set(base + "color", team.getColor());
                List<String> members = new ArrayList<>();
                for (UUID uuid : team.getMembers()) {
                    members.add(uuid.toString());
                }
                config.set(base + "members", members);
            }
            config.save(file);
        } catch (IOException e) {
            plugin.getLogger().severe("Failed to save teams.yml: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
