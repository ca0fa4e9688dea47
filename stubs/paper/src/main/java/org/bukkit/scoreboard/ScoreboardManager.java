/* Stand-in for the Paper server API (org.bukkit), part of the stubs/paper host; not the real server. */
package org.bukkit.scoreboard;

public class ScoreboardManager {

    private final Scoreboard main = new Scoreboard();

    /** The scoreboard every player sees unless a plugin gives them another. */
    public Scoreboard getMainScoreboard() {
        return main;
    }
}
