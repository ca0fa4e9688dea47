/* Stand-in for the Paper server API (org.bukkit), part of the stubs/paper host; not the real server. */
package org.bukkit.scoreboard;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/** A scoreboard team: entries (player names) and the prefix shown before them. */
public class Team {

    private final String name;
    private final Runnable unregister;
    private final Set<String> entries = new ConcurrentSkipListSet<>();
    private String prefix = "";

    Team(String name, Runnable unregister) {
        this.name = name;
        this.unregister = unregister;
    }

    public String getName() {
        return name;
    }

    public void addEntry(String entry) {
        entries.add(entry);
    }

    public boolean removeEntry(String entry) {
        return entries.remove(entry);
    }

    public Set<String> getEntries() {
        return Set.copyOf(entries);
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void unregister() {
        unregister.run();
    }
}
