/*
 * Prints a framed banner to the server console when the plugin starts or stops, showing the
 * version and author list from the plugin description. Both methods send the same five lines, with
 * blank lines above and below, and differ only in the enabled or disabled headline and its color;
 * each line passes through ChatUtils.formatColor before it is sent.
 */
package dev.quadevia.stella.utils;

import dev.quadevia.stella.Stella;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;

public class LogsUtils {

    public static void sendStartupMessage() {
        Stella plugin = Stella.getInstance();
        List<String> authors = plugin.getDescription().getAuthors();

        ConsoleCommandSender console = Bukkit.getConsoleSender();
        console.sendMessage(ChatUtils.formatColor(" "));
        console.sendMessage(ChatUtils.formatColor("&b&lsτellα #a0ff72plugin enabled!"));
        console.sendMessage(ChatUtils.formatColor("#ffe94fVersion: #ffffff" + plugin.getDescription().getVersion()));
        // Authors are joined with a comma and a space; an empty author list leaves nothing after
        // the label.
        console.sendMessage(ChatUtils.formatColor("#ffe94fDeveloped by: #ffffff" + String.join(", ", authors)));
        console.sendMessage(ChatUtils.formatColor(" "));
    }

    public static void sendShutdownMessage() {
        Stella plugin = Stella.getInstance();
        List<String> authors = plugin.getDescription().getAuthors();

        ConsoleCommandSender console = Bukkit.getConsoleSender();
        console.sendMessage(ChatUtils.formatColor(" "));
        console.sendMessage(ChatUtils.formatColor("&b&lsτellα #ff7272plugin disabled!"));
        console.sendMessage(ChatUtils.formatColor("#ffe94fVersion: #ffffff" + plugin.getDescription().getVersion()));
        console.sendMessage(ChatUtils.formatColor("#ffe94fDeveloped by: #ffffff" + String.join(", ", authors)));
        console.sendMessage(ChatUtils.formatColor(" "));
    }
}
