package dev.quadevia.stella.utils;

import dev.quadevia.stella.config.ConfigManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.entity.Player;

/**
 * Color formatting and messages.yml lookups.
 */
public final class ChatUtils {

    private static final Pattern HEX = Pattern.compile("#([A-Fa-f0-9]{6})");
    private static final Pattern CODE = Pattern.compile("&([0-9a-fk-orA-FK-OR])");

    private ChatUtils() {
    }

    /**
     * Turns #RRGGBB into the §x§R§R§G§G§B§B form and &amp;-codes into §-codes. Null gives "".
     */
    public static String formatColor(String text) {
        if (text == null) return "";
        Matcher hex = HEX.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (hex.find()) {
            StringBuilder code = new StringBuilder("\u00a7x");
            for (char c : hex.group(1).toLowerCase().toCharArray()) {
                code.append('\u00a7').append(c);
            }
            hex.appendReplacement(sb, Matcher.quoteReplacement(code.toString()));
        }
        hex.appendTail(sb);
        Matcher amp = CODE.matcher(sb);
        StringBuilder out = new StringBuilder();
        while (amp.find()) {
            amp.appendReplacement(out, "\u00a7" + amp.group(1).toLowerCase());
        }
        amp.appendTail(out);
        return out.toString();
    }

    /**
     * The raw prefix from messages.yml; callers format it together with the text it goes into.
     */
    public static String getPrefix() {
        return ConfigManager.getMessageConfig().getString("prefix", "");
    }

    /**
     * The formatted message at path with %prefix% filled in. Texts are the same for every player,
     * so player may be null. A missing path gives a visible error text naming it.
     */
    public static String getMessage(String path, Player player) {
        String raw = ConfigManager.getMessageConfig().getString(path);
        if (raw == null) raw = "&cMessage not found: " + path;
        return formatColor(raw.replace("%prefix%", getPrefix()));
    }
}
