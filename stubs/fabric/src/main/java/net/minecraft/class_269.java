/* Stand-in for Minecraft's Scoreboard (intermediary name), part of the stubs/fabric host; not the game. */
package net.minecraft;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Scoreboard: its teams; a score holder is in one team at most. */
public class class_269 {

    private final Map<String, class_268> teams = new TreeMap<>();

    /** getTeam */
    public class_268 method_1153(String name) {
        return teams.get(name);
    }

    /** addTeam */
    public class_268 method_1171(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        class_268 team = new class_268(name);
        teams.put(name, team);
        return team;
    }

    /** removeTeam */
    public void method_1191(class_268 team) {
        teams.remove(team.name());
    }

    /** addScoreHolderToTeam: leaves any other team first. */
    public boolean method_1172(String holder, class_268 team) {
        for (class_268 other : teams.values()) other.members.remove(holder);
        return team.members.add(holder);
    }

    /** removeScoreHolderFromTeam: the holder must be in that team. */
    public void method_1157(String holder, class_268 team) {
        if (!team.members.remove(holder)) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.name() + "'.");
        }
    }

    /** Host side: every team. */
    public Collection<class_268> teams() {
        return List.copyOf(teams.values());
    }
}
