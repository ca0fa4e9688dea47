/*
 * Loads messages.json from a data directory into a shared static JSON tree and renders its entries
 * as formatted text. load must run first: it seeds the file from the bundled classpath copy when
 * the file is absent, parses it and caches the prefix entry, and on any failure parses the bundled
 * copy from the classpath instead. text and rawString read the tree through navigate, which
 * follows dot-separated keys, and arrays become newline-joined strings.
 */
package dev.quadevia.stella.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.util.TextUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.StringJoiner;

import net.minecraft.class_5250;

public final class Messages {

    private static final String BUNDLED = "/messages.json";

    /**
     * Empty until a load succeeds, so earlier lookups return their defaults and text reports every
     * key as missing.
     */
    private static JsonObject root = new JsonObject();
    private static String prefix = "";

    private Messages() {}

    public static void load(Path dataDir) {
        Path file = dataDir.resolve("messages.json");

        try {
            // Only a missing file is seeded; an existing one is never overwritten, even if it
            // lacks keys.
            if (!Files.exists(file)) {
                copyDefault(file);
            }
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(reader).getAsJsonObject();
            }
            prefix = rawString("prefix", "");
            Stella.LOGGER.info("messages.json loaded.");
        } catch (Exception e) {
            Stella.LOGGER.error("Failed to load messages.json, using built-in defaults: {}", e.getMessage());
            loadBundledIntoMemory();
        }
    }
    public static String prefix() {
        return prefix;
    }

    // placeholders are given as key/value pairs
    public static class_5250 text(String path, String... placeholders) {
        String raw = rawString(path, null);
        // A missing key still yields visible text that names the path, rather than null.
        if (raw == null) {
            Stella.LOGGER.warn("Missing message: {}", path);
            return TextUtils.parse("&cMessage not found: " + path);
        }

        // %prefix% is applied before the caller's pairs; for example, the pair ("%team%", "red")
        // then turns every %team% into red.
        raw = raw.replace("%prefix%", prefix);
        // The i + 1 < length test drops a trailing unpaired argument, so three arguments apply
        // only the first pair.
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            raw = raw.replace(placeholders[i], placeholders[i + 1]);
        }
        return TextUtils.parse(raw);
    }

    public static String rawString(String path, String def) {
        JsonElement element = navigate(path);
        if (element == null) return def;
        // An array becomes one string with one element per line, so ["a","b"] gives "a\nb".
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            StringJoiner joiner = new StringJoiner("\n");
            for (JsonElement line : array) joiner.add(line.getAsString());
            return joiner.toString();
        }
        return element.getAsString();
    }

    // Walks a dot-separated path through nested JSON objects.
    private static JsonElement navigate(String path) {
        String[] parts = path.split("\\.");
        JsonObject current = root;
        for (int i = 0; i < parts.length; i++) {
            if (current == null) return null;
            JsonElement next = current.get(parts[i]);
            if (next == null) return null;
            if (i == parts.length - 1) return next;
            // A non-object step makes the next iteration return null, so "prefix.x" yields null
            // when prefix is a string.
            current = next.isJsonObject() ? next.getAsJsonObject() : null;
        }
        // Reached only when split yields no parts, as for the path ".".
        return null;
    }

    private static void copyDefault(Path target) throws Exception {
        try (InputStream in = Messages.class.getResourceAsStream(BUNDLED)) {
            if (in == null) throw new IllegalStateException("bundled messages.json not found on classpath");
            byte[] bytes = in.readAllBytes();
            try (Writer writer = Files.newBufferedWriter(target, StandardCharsets.UTF_8)) {
                writer.write(new String(bytes, StandardCharsets.UTF_8));
            }
        }
        Stella.LOGGER.info("messages.json created with defaults.");
    }

    private static void loadBundledIntoMemory() {
        try (InputStream in = Messages.class.getResourceAsStream(BUNDLED)) {
            // If the resource is absent or fails to parse, root and prefix keep their current
            // values.
            if (in == null) return;
            root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            prefix = rawString("prefix", "");
        } catch (Exception ignored) {
        }
    }
}
