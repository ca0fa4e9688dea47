/*
 * Plain holder of default settings for update checking, new teams and the scoreboard and auto-team
 * hooks. Its nested objects group the settings by feature, and every field is public, mutable and
 * starts at the default shown.
 */
package dev.quadevia.stella.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class StellaConfig {

    public UpdateChecker updateChecker = new UpdateChecker();
    public Teams teams = new Teams();
    public Hooks hooks = new Hooks();

    public static class UpdateChecker {
        public boolean enabled = true;
        public boolean notifyOps = true;
    }

    public static class Teams {
        public String defaultColor = "#FFFFFF";
        public int defaultPriority = 0;
    }

    public static class Hooks {
        public Scoreboard scoreboard = new Scoreboard();
        public AutoTeam autoTeam = new AutoTeam();
    }

    public static class Scoreboard {
        public boolean enabled = false;
        /**
         * LinkedHashMap keeps the entries in insertion order when they are iterated.
         */
        public Map<String, String> teamGroups = new LinkedHashMap<>();
    }

    public static class AutoTeam {
        public boolean enabled = false;
        /**
         * A blank team keeps AutoTeamHook from registering, even when enabled is true.
         */
        public String team = "";
        public boolean opBypass = false;
    }
}
