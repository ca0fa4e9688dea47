/*
 * Keeps a two-way in-memory map between player UUIDs and names, backed by names.json in the plugin
 * data folder. init must run first, because it sets plugin and file, loads the file, seeds online
 * players and starts an asynchronous flush timer. record updates both maps under LOCK and sets
 * dirty; getName and resolveUuid read the maps and fall back to Bukkit's player lookups, recording
 * whatever they find. flush writes a snapshot only when dirty, and shutdown cancels the timer and
 * flushes once more.
 */
package dev.quadevia.stella.cache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import dev.quadevia.stella.Stella;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/** Persists UUID → player-name associations to names.json. */
public final class NameCache {

    /**
     * Pretty printing puts one entry per line in names.json; MAP_TYPE tells Gson the file is a
     * JSON object of string keys to string values, the keys being UUID strings.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type MAP_TYPE = new TypeToken<Map<String, String>>() {}.getType();

    /**
     * Used as both the initial delay and the repeat period, so the first flush comes one full
     * interval after init.
     */
    private static final long FLUSH_INTERVAL_TICKS = 600L; // every 30 s

    /**
     * Guards byUuid, byName and dirty, which are plain HashMaps and a flag touched by both the
     * async flush timer and other threads.
     */
    private static final Object LOCK = new Object();

    private static Stella plugin;
    private static File file;
    private static BukkitTask flushTask;
    /**
     * Set whenever the maps differ from what was last written; flush clears it when taking a
     * snapshot and sets it again if the write fails.
     */
    private static boolean dirty;

    private static final Map<UUID, String> byUuid = new HashMap<>();
    /**
     * Keys are lowercased names, so resolveUuid matches case-insensitively; a later record of the
     * same name for another UUID replaces the earlier mapping.
     */
    private static final Map<String, UUID> byName = new HashMap<>();

    private NameCache() {}

    public static void init() {
        plugin = Stella.getInstance();
        file = new File(plugin.getDataFolder(), "names.json");
        load();
        seedOnline();
        // Runs flush off the main thread once per interval; the task handle is kept so shutdown
        // can cancel it.
        flushTask = Bukkit.getScheduler()
                .runTaskTimerAsynchronously(
                        plugin,
                        NameCache::flush,
                        FLUSH_INTERVAL_TICKS,
                        FLUSH_INTERVAL_TICKS);
    }

    /**
     * When names.json parses, any names recorded since the last flush are dropped by load; online
     * players are then reseeded.
     */
    public static void reload() {
        load();
        seedOnline();
    }

    public static void shutdown() {
        // Cancel the timer before the final flush; flush is synchronized, so a timer run that is
        // still writing finishes before the final one starts.
        if (flushTask != null) {
            flushTask.cancel();
        }
        flush();
    }

    private static void seedOnline() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            record(p.getUniqueId(), p.getName());
        }
    }

    public static void record(UUID uuid, String name) {
        // Null UUIDs and null or blank names are ignored, so the cache never stores an empty name.
        if (uuid == null || name == null || name.isBlank()) {
            return;
        }
        synchronized (LOCK) {
            // put returns the name previously held for this UUID, which decides what changed; for
            // a rename from abc to xyz, previous is abc.
            String previous = byUuid.put(uuid, name);
            // Same name already mapped: nothing to mark dirty.
            if (name.equals(previous)) {
                return;
            }
            // Drop the stale name -> uuid entry first.
            if (previous != null) {
                // The two-argument remove deletes the entry only if it still points to this UUID,
                // so a name since taken by another player stays mapped to that player.
                byName.remove(previous.toLowerCase(), uuid);
            }
            byName.put(name.toLowerCase(), uuid);
            dirty = true;
        }
    }

    public static String getName(UUID uuid) {
        if (uuid == null) {
            return null;
        }
        synchronized (LOCK) {
            String cached = byUuid.get(uuid);
            if (cached != null) {
                return cached;
            }
        }
        // LOCK is released before the Bukkit lookup and record takes it again, so a slow
        // offline-player lookup never holds the lock.
        String looked = Bukkit.getOfflinePlayer(uuid).getName();
        // Only non-null names are cached, so a UUID Bukkit cannot name is looked up again on every
        // call.
        if (looked != null) {
            record(uuid, looked);
        }
        return looked;
    }

    public static String getNameOrUnknown(UUID uuid) {
        String name = getName(uuid);
        return name != null ? name : "Unknown";
    }

    /** Returns null if no player with that name is known. */
    public static UUID resolveUuid(String name) {
        if (name == null || name.isBlank()) {
            return null;
        }
        // An online match is recorded with online.getName(), so the cache stores the player's own
        // spelling rather than the input string.
        Player online = Bukkit.getPlayerExact(name);
        if (online != null) {
            record(online.getUniqueId(), online.getName());
            return online.getUniqueId();
        }
        synchronized (LOCK) {
            // Lowercasing matches how byName keys are stored, so input Abc finds the key abc.
            UUID cached = byName.get(name.toLowerCase());
            if (cached != null) {
                return cached;
            }
        }
        // Last resort is a linear scan of every offline player Bukkit knows, compared
        // case-insensitively; the first match is recorded so later calls hit the cache.
        for (OfflinePlayer op : Bukkit.getOfflinePlayers()) {
            if (name.equalsIgnoreCase(op.getName())) {
                record(op.getUniqueId(), op.getName());
                return op.getUniqueId();
            }
        }
        return null;
    }

    // ---- persistence --------------------------------------------------------

    private static void load() {
        try {
            // A missing file empties the cache and marks it dirty so the next flush creates it.
            if (!file.exists()) {
                synchronized (LOCK) {
                    byUuid.clear();
                    byName.clear();
                    dirty = true;
                }
                return;
            }
            Map<String, String> data;
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file; the maps are still cleared below and stay
                // empty.
                data = GSON.fromJson(reader, MAP_TYPE);
            }
            // Cleared only once the file has parsed, so a damaged file keeps the last valid state.
            synchronized (LOCK) {
                byUuid.clear();
                byName.clear();
            }
            if (data != null) {
                synchronized (LOCK) {
                    for (Map.Entry<String, String> e : data.entrySet()) {
                        String name = e.getValue();
                        // Entries with a null name are skipped; each valid entry fills both maps,
                        // and if two UUIDs share a name, the one iterated later wins in byName.
                        if (name == null) {
                            continue;
                        }
                        try {
                            // A malformed key throws IllegalArgumentException, and only that entry
                            // is skipped with a warning.
                            UUID uuid = UUID.fromString(e.getKey());
                            byUuid.put(uuid, name);
                            byName.put(name.toLowerCase(), uuid);
                        } catch (IllegalArgumentException ex) {
                            plugin.getLogger().warning("Invalid UUID '" + e.getKey() + "' in names.json, skipping.");
                        }
                    }
                }
            }
            plugin.getLogger().info("names.json loaded (" + byUuid.size() + " name(s)).");
        } catch (Exception e) {
            plugin.getLogger()
                    .severe("Failed to load names.json, keeping last valid state: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Copies under LOCK and writes outside it, so disk I/O never blocks record or lookups.
     * Synchronized, so two flushes never write the file at once.
     */
    private static synchronized void flush() {
        Map<String, String> snapshot;
        synchronized (LOCK) {
            // When nothing has changed since the last write, the timer run returns without
            // touching the disk.
            if (!dirty) {
                return;
            }
            snapshot = new HashMap<>();
            for (Map.Entry<UUID, String> e : byUuid.entrySet()) {
                snapshot.put(e.getKey().toString(), e.getValue());
            }
            // dirty is cleared together with the snapshot, so a record arriving during the write
            // marks it dirty again and is saved by the next flush.
            dirty = false;
        }

        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // newBufferedWriter truncates an existing file before the whole snapshot is written.
            try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                GSON.toJson(snapshot, writer);
            }
        } catch (IOException e) {
            // Restoring dirty makes the next timer run or shutdown retry the write with the
            // contents current at that time.
            synchronized (LOCK) {
                dirty = true;
            }
            plugin.getLogger().severe("Failed to save names.json: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
