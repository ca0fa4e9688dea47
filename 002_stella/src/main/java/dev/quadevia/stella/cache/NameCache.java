/*
 * Keeps a UUID-to-name map and a lowercased name-to-UUID map in memory, guarded by one lock. It
 * fills them from disk at init and writes them back only when a change has marked them dirty.
 * Lookups try the cheapest source first. Anything found on the running server is recorded, so the
 * next lookup is answered locally. Without a server, which Stella supplies through getServer(),
 * only the local maps answer.
 */
package dev.quadevia.stella.cache;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.authlib.GameProfile;

import dev.quadevia.stella.Stella;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.server.MinecraftServer;

/**
 * Persistent two-way name cache backing {@code names.json} in the data directory.
 *
 * Names come from online players or the server user cache.
 */
public final class NameCache {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Gson needs this generic type token to deserialize the file into a Map of String to String.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, String>>() {}.getType();
    /** Guards {@code byUuid}/{@code byName}. */
    private static final Object LOCK = new Object();

    /**
     * Keeps each name with its original capitalisation, as last recorded.
     */
    private static final Map<UUID, String> byUuid = new HashMap<>();
    /**
     * Keys are lowercased so that name lookups ignore case; for example, "Steve" is stored under
     * "steve".
     */
    private static final Map<String, UUID> byName = new HashMap<>();
    /**
     * Stays null until init; load and save both do nothing while it is null.
     */
    private static Path file;
    /**
     * Set by record and cleared in save once a snapshot is taken.
     */
    private static boolean dirty;

    private NameCache() {}

    /**
     * Must run before anything else, because load first clears both maps.
     */
    public static void init(Path dataDir) {
        file = dataDir.resolve("names.json");
        load();
    }

    /** Records a name seen for a player (e.g. from the join event). */
    public static void record(UUID uuid, String name) {
        // Null or blank input is ignored, and nothing is recorded.
        if (uuid == null || name == null || name.isBlank()) return;
        synchronized (LOCK) {
            String previous = byUuid.put(uuid, name);
            // Recording the same name again changes nothing and leaves dirty unchanged.
            if (name.equals(previous)) return;
            // The two-argument remove drops the old key only if it still points to this UUID. For
            // example, if player A goes from "Alex" to "Sam", "alex" is removed and "sam" points
            // to A, but if B has since taken "alex", B's entry stays.
            if (previous != null) byName.remove(previous.toLowerCase(), uuid);
            byName.put(name.toLowerCase(), uuid);
            dirty = true;
        }
    }

    /**
     * Resolves a UUID to its name: local cache, then the server user cache.
     * Returns null if unresolvable.
     */
    public static String getName(UUID uuid) {
        if (uuid == null) return null;
        // Only the local read holds the lock; the user-cache query below runs outside it.
        synchronized (LOCK) {
            String local = byUuid.get(uuid);
            if (local != null) return local;
        }
        class_3312 cache = userCache();
        if (cache != null) {
            Optional<GameProfile> p = cache.method_14512(uuid);
            if (p.isPresent() && p.get().getName() != null) {
                // Caching the result means the next call for this UUID returns from the local map.
                record(uuid, p.get().getName());
                return p.get().getName();
            }
        }
        return null;
    }

    /** Like {@link #getName} but never returns null. */
    public static String getNameOrUnknown(UUID uuid) {
        String n = getName(uuid);
        // Gives callers a displayable string instead of null.
        return n != null ? n : "Unknown";
    }

    /**
     * Resolves a name to a UUID: online player, then local cache, then the
     * server user cache. Null if unresolvable.
     */
    public static UUID resolveUuid(String name) {
        if (name == null || name.isBlank()) return null;

        // Checking online players first means a current player's name replaces a stale mapping in
        // the local cache.
        class_3222 online = onlinePlayer(name);
        if (online != null) {
            record(online.method_5667(), online.method_7334().getName());
            return online.method_5667();
        }

        synchronized (LOCK) {
            // The input is lowercased to match the lowercased keys in byName.
            UUID cached = byName.get(name.toLowerCase());
            if (cached != null) return cached;
        }
        class_3312 cache = userCache();
        if (cache != null) {
            Optional<GameProfile> p = cache.method_14515(name);
            if (p.isPresent()) {
                // If the profile has no name, record ignores it, but the UUID is still returned.
                record(p.get().getId(), p.get().getName());
                return p.get().getId();
            }
        }
        return null;
    }

    /** Every UUID recorded so far. */
    public static Set<UUID> knownUuids() {
        synchronized (LOCK) {
            // Returns a copy so that callers can iterate without holding LOCK while record changes
            // the map.
            return new LinkedHashSet<>(byUuid.keySet());
        }
    }

    /** Seeds the cache with currently-online players. */
    public static void seedOnline() {
        MinecraftServer s = Stella.getServer();
        if (s == null) return;
        for (class_3222 p : s.method_3760().method_14571()) {
            record(p.method_5667(), p.method_7334().getName());
        }
    }

    public static void shutdown() {
        // Writes only if something changed since the last save.
        save();
    }

    private static class_3222 onlinePlayer(String name) {
        MinecraftServer s = Stella.getServer();
        if (s == null) return null;
        class_3324 pm = s.method_3760();
        return pm != null ? pm.method_14566(name) : null;
    }

    private static class_3312 userCache() {
        MinecraftServer s = Stella.getServer();
        return s != null ? s.method_3793() : null;
    }

    private static void load() {
        synchronized (LOCK) {
            // The maps are cleared before the file check, so a missing file leaves the cache
            // empty.
            byUuid.clear();
            byName.clear();
        }
        if (file == null || !Files.exists(file)) return;
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Map<String, String> data = GSON.fromJson(r, MAP_TYPE);
            // Gson returns null for an empty file, which is treated as no data.
            if (data == null) return;
            synchronized (LOCK) {
                for (Map.Entry<String, String> e : data.entrySet()) {
                    if (e.getValue() == null) continue;
                    try {
                        // A bad key is logged and skipped while the remaining entries still load.
                        UUID u = UUID.fromString(e.getKey());
                        byUuid.put(u, e.getValue());
                        byName.put(e.getValue().toLowerCase(), u);
                    } catch (IllegalArgumentException ignored) {
                        Stella.LOGGER.warn("Invalid UUID '{}' in names.json, skipping.", e.getKey());
                    }
                }
            }
            Stella.LOGGER.info("names.json loaded ({} name(s)).", byUuid.size());
        } catch (Exception ex) {
            // A read or parse error is logged; because the maps were cleared first, the cache then
            // starts empty.
            Stella.LOGGER.error("Failed to load names.json: {}", ex.getMessage());
        }
    }

    public static void save() {
        if (file == null) return;
        // Snapshot under the lock, write outside it; a failed write marks the cache dirty again.
        Map<String, String> snapshot;
        synchronized (LOCK) {
            // A clean cache skips the write entirely.
            if (!dirty) return;
            snapshot = new HashMap<>();
            for (Map.Entry<UUID, String> e : byUuid.entrySet()) {
                snapshot.put(e.getKey().toString(), e.getValue());
            }
            // Clearing the flag before writing lets records made during the write set it again, so
            // the next save includes them.
            dirty = false;
        }
        // The whole file is replaced with the snapshot each time.
        try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            GSON.toJson(snapshot, w);
        } catch (Exception ex) {
            synchronized (LOCK) {
                // Restoring the flag makes the next save retry the write.
                dirty = true;
            }
            Stella.LOGGER.error("Failed to save names.json: {}", ex.getMessage());
        }
    }
}
