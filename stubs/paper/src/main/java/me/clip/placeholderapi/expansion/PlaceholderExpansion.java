/* Stand-in for PlaceholderAPI, part of the stubs/paper host; not the real plugin. */
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.OfflinePlayer;

/** A set of placeholders under one identifier: %identifier_params%. */
public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    /** The value for the params after "identifier_", or null when there is none. */
    public String onRequest(OfflinePlayer player, String params) {
        return null;
    }

    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}
