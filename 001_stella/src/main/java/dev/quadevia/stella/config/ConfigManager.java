package dev.quadevia.stella.config;

import dev.quadevia.stella.Stella;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Holds messages.yml; config.yml itself is the plugin's getConfig().
 */
public final class ConfigManager {

    private static FileConfiguration messages = new YamlConfiguration();

    private ConfigManager() {
    }

    /**
     * Writes the bundled messages.yml on first run, then reads the file from the data folder.
     */
    public static void reload() {
        Stella plugin = Stella.getInstance();
        File file = new File(plugin.getDataFolder(), "messages.yml");
        if (!file.exists()) {
            plugin.saveResource("messages.yml", false);
        }
        messages = YamlConfiguration.loadConfiguration(file);
    }

    public static FileConfiguration getMessageConfig() {
        return messages;
    }
}
