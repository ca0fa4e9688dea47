/* Stand-in for the Paper server API (org.bukkit), part of the stubs/paper host; not the real server. */
package org.bukkit.command;

import java.util.List;

/** A root command in the server's command map. */
public abstract class Command {

    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);

    public abstract List<String> tabComplete(CommandSender sender, String alias, String[] args);
}
