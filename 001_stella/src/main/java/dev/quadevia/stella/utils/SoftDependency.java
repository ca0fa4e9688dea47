package dev.quadevia.stella.utils;

import org.bukkit.Bukkit;

/**
 * Soft dependencies: plugins Stella supports but does not require. Each
 * constant knows the plugin's registry name and whether it is currently
 * enabled ({@link #isPresent()}); consumers guard their usage with it.
 */
public enum SoftDependency {

    PLACEHOLDERAPI("PlaceholderAPI"),
    /**
     * Each constructor argument must match the plugin's registered name exactly.
     */
    LUCKPERMS("LuckPerms");

    private final String plugin;

    SoftDependency(String plugin) {
        this.plugin = plugin;
    }

    /**
     * @return the exact name in the server's plugin registry.
     */
    public String pluginName() {
        return plugin;
    }

    /**
     * @return {@code true} if the plugin is installed and enabled on this server.
     */
    public boolean isPresent() {
        // Checks enabled, not just loaded, and is evaluated on every call, so it reflects the
        // state at that moment.
        return Bukkit.getPluginManager().isPluginEnabled(plugin);
    }
}
