/* Stand-in for the Paper server API (org.bukkit), part of the stubs/paper host; not the real server. */
package org.bukkit.command;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The server's root commands by label; console lines and player chat commands go through it. */
public class CommandMap {

    private final Map<String, Command> commands = new ConcurrentHashMap<>();

    /** Registers under the name and under fallbackPrefix:name; false if the name was taken. */
    public boolean register(String fallbackPrefix, Command command) {
        String name = command.getName().toLowerCase(Locale.ROOT);
        commands.putIfAbsent(fallbackPrefix.toLowerCase(Locale.ROOT) + ":" + name, command);
        return commands.putIfAbsent(name, command) == null;
    }

    public Command getCommand(String label) {
        return commands.get(label.toLowerCase(Locale.ROOT));
    }

    /** False when no command has the line's label. A leading slash is allowed. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] parts = split(line);
        Command command = getCommand(parts[0]);
        if (command == null) return false;
        command.execute(sender, parts[0], java.util.Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }

    /** Completions for the last word of a partly typed line; null for an unknown label. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = split(line);
        Command command = getCommand(parts[0]);
        if (command == null || parts.length < 2) return null;
        return command.tabComplete(sender, parts[0], java.util.Arrays.copyOfRange(parts, 1, parts.length));
    }

    private static String[] split(String line) {
        String l = line.startsWith("/") ? line.substring(1) : line;
        // -1 keeps a trailing empty word, which is what a typed trailing space asks to complete.
        return l.split(" ", -1);
    }
}
