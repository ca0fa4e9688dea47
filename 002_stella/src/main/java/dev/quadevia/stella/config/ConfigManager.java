package dev.quadevia.stella.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dev.quadevia.stella.Stella;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Owns config.json (StellaConfig) and loads messages.json through Messages. Both live in the data
 * directory.
 */
public final class ConfigManager {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path dataDir;
    /**
     * Starts with the defaults, so get() never returns null even before init.
     */
    private static StellaConfig config = new StellaConfig();

    private ConfigManager() {}

    public static void init(Path dir) {
        dataDir = dir;
        try {
            Files.createDirectories(dir);
        } catch (Exception e) {
            Stella.LOGGER.error("Failed to create {}: {}", dir, e.getMessage());
        }
        reloadAll();
    }

    public static StellaConfig get() {
        return config;
    }

    public static void reloadAll() {
        loadConfig();
        Messages.load(dataDir);
    }

    /**
     * A missing config.json is written with the defaults. Keys missing from the file keep their
     * defaults; a file that does not parse keeps the last valid config.
     */
    private static void loadConfig() {
        Path file = dataDir.resolve("config.json");
        try {
            if (!Files.exists(file)) {
                config = new StellaConfig();
                try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                    GSON.toJson(config, writer);
                }
                Stella.LOGGER.info("config.json created with defaults.");
                return;
            }
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                StellaConfig loaded = GSON.fromJson(reader, StellaConfig.class);
                config = loaded != null ? loaded : new StellaConfig();
            }
            Stella.LOGGER.info("config.json loaded.");
        } catch (Exception e) {
            Stella.LOGGER.error("Failed to load config.json, keeping last valid state: {}", e.getMessage());
        }
    }
}
