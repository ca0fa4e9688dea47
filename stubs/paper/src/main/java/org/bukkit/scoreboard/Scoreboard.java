/* Stand-in for the Paper server API (org.bukkit), part of the stubs/paper host; not the real server. */
package org.bukkit.scoreboard;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

public class Scoreboard {

    private final Map<String, Team> teams = new ConcurrentSkipListMap<>();

    public Team getTeam(String name) {
        return teams.get(name);
    }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        Team team = new Team(name, () -> teams.remove(name));
        teams.put(name, team);
        return team;
    }

    public Collection<Team> getTeams() {
        return List.copyOf(teams.values());
    }
}
