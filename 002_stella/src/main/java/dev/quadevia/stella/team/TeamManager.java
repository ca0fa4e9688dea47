/*
 * Holds every team in one static map keyed by lowercased id and mirrors it to teams.json. init
 * must run first to set the file path; until then save does nothing and load only clears the map.
 * Each mutator changes the map, saves the whole file, then fires the matching TeamEvents event or
 * HookManager notice. Membership adds and removes check the team and player first, and a
 * PLAYER_JOIN_TEAM or PLAYER_LEAVE_TEAM listener returning class_1269.field_5814 vetoes the
 * change. Lookups resolve a player's main team by highest priority.
 */
package dev.quadevia.stella.team;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.api.event.TeamEvents;
import dev.quadevia.stella.config.ConfigManager;
import dev.quadevia.stella.hook.HookManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1269;

/**
 * Source of truth for teams.
 * Backed by {@code teams.json}; every mutation is written to disk right away
 * and reported to the hooks.
 */
public final class TeamManager {

    // teams.json schema

    /**
     * Serialization record for a single team entry in {@code teams.json}.
     */
    private static final class TeamData {
        /**
         * Left at 0 by Gson when the JSON entry has no priority, since load does not apply
         * defaultPriority here.
         */
        int priority;
        String displayName;
        String color;
        List<String> members;
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type DATA_TYPE = new TypeToken<Map<String, TeamData>>() {
    }.getType();

    /**
     * Insertion order is kept, so getTeamIds, tie-breaking in getTeamOf and the key order in
     * teams.json all follow creation or file order.
     */
    private static final Map<String, Team> teams = new LinkedHashMap<>();
    private static Path file;

    private TeamManager() {
    }

    // Lifecycle

    public static void init(Path dataDir) {
        // The file is not checked or created here; load writes an empty one when it is missing.
        file = dataDir.resolve("teams.json");
        load();
    }

    /**
     * Re-read {@code teams.json}. Non-destructive on malformed input.
     */
    public static void reload() {
        // Reload goes through the same load, so a missing file still clears all teams and writes
        // an empty file.
        load();
    }

    public static void shutdown() {
        save();
    }

    private static String defaultColor() {
        return ConfigManager.get().teams.defaultColor;
    }

    private static int defaultPriority() {
        return ConfigManager.get().teams.defaultPriority;
    }

    public static Team getTeam(String id) {
        if (id == null) {
            return null;
        }
        // Ids are stored lowercased, so lookups ignore case: getTeam("RED") finds team "red".
        return teams.get(id.toLowerCase(Locale.ROOT));
    }

    public static boolean exists(String id) {
        return getTeam(id) != null;
    }

    public static List<String> getTeamIds() {
        return new ArrayList<>(teams.keySet());
    }

    public static List<Team> getTeams() {
        return new ArrayList<>(teams.values());
    }

    public static Set<UUID> getAllPlayersInTeams() {
        // A HashSet, so a player in several teams appears once and the result has no particular
        // order.
        Set<UUID> all = new HashSet<>();
        for (Team team : teams.values()) {
            all.addAll(team.getMembers());
        }
        return all;
    }

    // Resolve

    public static Team getTeamOf(UUID player) {
        if (player == null) {
            return null;
        }
        Team best = null;
        for (Team team : teams.values()) {
            // The strict greater-than keeps the earlier team on ties: members of "a" and "b", both
            // priority 5, resolve to "a".
            if (team.getMembers().contains(player) && (best == null || team.getPriority() > best.getPriority())) {
                best = team;
            }
        }
        return best;
    }

    public static List<Team> getTeamsOf(UUID player) {
        List<Team> out = new ArrayList<>();
        if (player == null) {
            return out;
        }
        for (Team team : teams.values()) {
            if (team.getMembers().contains(player)) {
                out.add(team);
            }
        }
        // List.sort is stable, so teams with equal priority keep map order after the descending
        // sort.
        out.sort((a, b) -> Integer.compare(b.getPriority(), a.getPriority()));
        return out;
    }

    public static Team createTeam(String id) {
        return createTeam(id, defaultPriority());
    }

    // Mutations

    public static Team createTeam(String id, int priority) {
        if (id == null || id.isBlank()) {
            return null;
        }
        String key = id.toLowerCase(Locale.ROOT);
        // Only lowercase letters, digits, underscore and hyphen pass after lowercasing: "Red_1"
        // becomes "red_1", but "red team" fails on the space and returns null, as does an existing
        // id.
        if (!key.matches("[a-z0-9_-]+")) {
            return null;
        }
        if (teams.containsKey(key)) {
            return null;
        }
        // A new team starts with no members, its id as display name and the configured default
        // color.
        Team team = new Team(key, priority, new LinkedHashSet<>(), key, defaultColor());
        teams.put(key, team);
        save();
        TeamEvents.TEAM_CREATED.invoker().onCreate(team);
        return team;
    }

    public static boolean deleteTeam(String id) {
        if (id == null) {
            return false;
        }
        Team team = teams.remove(id.toLowerCase(Locale.ROOT));
        if (team == null) {
            return false;
        }
        save();
        TeamEvents.TEAM_DELETED.invoker().onDelete(team);
        // The team is already out of the map here, so hooks that call getTeamOf for these members
        // find their next team or none.
        HookManager.membershipChanged(new ArrayList<>(team.getMembers()));
        return true;
    }

    public static boolean setColor(String teamId, String color) {
        Team team = getTeam(teamId);
        if (team == null) {
            return false;
        }
        team.setColor(color);
        save();
        HookManager.teamChanged(team);
        return true;
    }

    public static boolean setDisplayName(String teamId, String displayName) {
        Team team = getTeam(teamId);
        if (team == null) {
            return false;
        }
        team.setDisplayName(displayName);
        save();
        HookManager.teamChanged(team);
        return true;
    }

    public static boolean setPriority(String teamId, int priority) {
        Team team = getTeam(teamId);
        if (team == null) {
            return false;
        }
        team.setPriority(priority);
        save();
        HookManager.teamChanged(team);
        // A priority change can change which team getTeamOf returns for each member, so all
        // members are re-synced, not just restyled.
        HookManager.membershipChanged(new ArrayList<>(team.getMembers()));
        return true;
    }

    // Membership operations

    public static boolean addMember(String teamId, UUID player) {
        Team team = getTeam(teamId);
        if (!canAdd(team, player)) {
            return false;
        }
        // The event fires only after canAdd passes, so listeners never see a null team, a null
        // player or a player already in the team.
        if (TeamEvents.PLAYER_JOIN_TEAM.invoker().onJoin(player, team) == class_1269.field_5814) {
            return false;
        }
        team.addMember(player);
        save();
        HookManager.membershipChanged(player);
        return true;
    }

    public static boolean removeMember(String teamId, UUID player) {
        Team team = getTeam(teamId);
        if (!canRemove(team, player)) {
            return false;
        }
        if (TeamEvents.PLAYER_LEAVE_TEAM.invoker().onLeave(player, team) == class_1269.field_5814) {
            return false;
        }
        team.removeMember(player);
        save();
        HookManager.membershipChanged(player);
        return true;
    }

    public static List<UUID> addMembers(String teamId, Iterable<UUID> players) {
        Team team = getTeam(teamId);
        List<UUID> changed = new ArrayList<>();
        if (team == null) {
            return changed;
        }
        for (UUID player : players) {
            if (canAdd(team, player)
                    && TeamEvents.PLAYER_JOIN_TEAM.invoker().onJoin(player, team) != class_1269.field_5814) {
                // Players are checked one at a time against the growing member set, so a UUID
                // listed twice is added once and the repeat fails canAdd.
                team.addMember(player);
                changed.add(player);
            }
        }
        // One save and one batched notice cover the whole call; if nothing changed, neither
        // happens.
        if (!changed.isEmpty()) {
            save();
            HookManager.membershipChanged(changed);
        }
        return changed;
    }

    public static List<UUID> removeMembers(String teamId, Iterable<UUID> players) {
        Team team = getTeam(teamId);
        List<UUID> changed = new ArrayList<>();
        if (team == null) {
            return changed;
        }
        for (UUID player : players) {
            if (canRemove(team, player)
                    && TeamEvents.PLAYER_LEAVE_TEAM.invoker().onLeave(player, team) != class_1269.field_5814) {
                team.removeMember(player);
                changed.add(player);
            }
        }
        if (!changed.isEmpty()) {
            save();
            HookManager.membershipChanged(changed);
        }
        return changed;
    }

    private static boolean canAdd(Team team, UUID player) {
        return team != null && player != null && !team.getMembers().contains(player);
    }

    private static boolean canRemove(Team team, UUID player) {
        return team != null && player != null && team.getMembers().contains(player);
    }

    // Persistence

    private static void load() {
        if (file == null || !Files.exists(file)) {
            // A null path also lands here, clearing the map while save returns without writing.
            teams.clear();
            save();
            return;
        }
        try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            // Gson returns null for an empty file, which leads to an empty loaded map and so
            // clears all teams.
            Map<String, TeamData> data = GSON.fromJson(reader, DATA_TYPE);
            // Parsed into a separate map so a failed read leaves the current teams untouched
            Map<String, Team> loaded = new LinkedHashMap<>();
            if (data != null) {
                for (Map.Entry<String, TeamData> entry : data.entrySet()) {
                    // Keys are lowercased, so "Red" and "red" in the file collide and the later
                    // entry wins.
                    String key = entry.getKey().toLowerCase(Locale.ROOT);
                    TeamData d = entry.getValue();
                    if (d == null) {
                        continue;
                    }
                    Set<UUID> members = new LinkedHashSet<>();
                    if (d.members != null) {
                        for (String raw : d.members) {
                            try {
                                members.add(UUID.fromString(raw));
                            } catch (IllegalArgumentException ex) {
                                // A bad UUID drops only that member; the rest of the team still
                                // loads.
                                Stella.LOGGER.warn("Invalid member UUID '{}' in team '{}', skipping.", raw, key);
                            }
                        }
                    }
                    String color = d.color != null ? d.color : defaultColor();
                    // A missing display name falls back to the key and a missing color to the
                    // configured default.
                    String displayName = d.displayName != null ? d.displayName : key;
                    loaded.put(key, new Team(key, d.priority, members, displayName, color));
                }
            }
            // The live map is replaced only after every entry parsed, which is what keeps the last
            // state when an exception is thrown.
            teams.clear();
            teams.putAll(loaded);
            Stella.LOGGER.info("teams.json loaded ({} team(s)).", teams.size());
        } catch (Exception e) {
            Stella.LOGGER.error("Failed to load teams.json, keeping last valid state: {}", e.getMessage());
        }
    }

    private static void save() {
        if (file == null) {
            return;
        }
        // The whole map is rewritten on every save, so each mutation costs a full write of
        // teams.json.
        Map<String, TeamData> data = new LinkedHashMap<>();
        for (Team team : teams.values()) {
            TeamData d = new TeamData();
            d.priority = team.getPriority();
            d.displayName = team.getDisplayName();
            d.color = team.getColor();
            d.members = new ArrayList<>();
            for (UUID uuid : team.getMembers()) {
                d.members.add(uuid.toString());
            }
            data.put(team.getId(), d);
        }
        try (BufferedWriter writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            GSON.toJson(data, writer);
        } catch (Exception e) {
            // A failed write is only logged; the in-memory teams stay changed and differ from the
            // file until the next successful save.
            Stella.LOGGER.error("Failed to save teams.json: {}", e.getMessage());
        }
    }
}
