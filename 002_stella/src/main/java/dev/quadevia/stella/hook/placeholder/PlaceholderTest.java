/*
 * Builds a sample text that holds every stella placeholder, parses it in the command source's
 * context and sends the result back to that source. run first picks the inputs: the sender's name,
 * another online player's name and a team id. build then writes one labelled line per placeholder
 * using those inputs, so the output shows each placeholder's value for them. This makes it a quick
 * way to check every registration against real players and teams.
 */
package dev.quadevia.stella.hook.placeholder;

import dev.quadevia.stella.team.Team;
import dev.quadevia.stella.team.TeamManager;

import eu.pb4.placeholders.api.PlaceholderContext;
import eu.pb4.placeholders.api.Placeholders;

import java.util.List;

import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class PlaceholderTest {

    private PlaceholderTest() {}

    public static int run(class_2168 source) {
        // self is null when the source is not a player, and the self-based placeholders then take
        // their no-player branch.
        class_3222 self = source.method_44023();
        String selfName = self != null ? self.method_7334().getName() : null;
        String other = nextOther(source, selfName);
        String team = sampleTeam(self);

        class_2561 parsed = Placeholders.parseText(
                class_2561.method_43470(build(selfName, other, team)),
                PlaceholderContext.of(source));
        source.method_9226(() -> parsed, false);
        // Always returns 1 once the parsed text has been sent.
        return 1;
    }

    private static String nextOther(class_2168 source, String selfName) {
        // Picks the first online player whose name differs from the sender's; the match is made by
        // name, not by UUID.
        for (class_3222 p : source.method_9211().method_3760().method_14571()) {
            String name = p.method_7334().getName();
            if (selfName != null && name.equals(selfName)) continue;
            return name;
        }
        // With no other player online, the sender's own name is used, or the literal "Sender" when
        // the source is not a player.
        return selfName != null ? selfName : "Sender";
    }

    private static String sampleTeam(class_3222 self) {
        // Prefers the sender's main team so that in_team shows true; otherwise it takes the first
        // id from getTeamIds, or "example" when no teams exist, which makes the team placeholders
        // show their unknown-team values.
        Team main = self != null ? TeamManager.getTeamOf(self.method_5667()) : null;
        if (main != null) return main.getId();
        List<String> ids = TeamManager.getTeamIds();
        return ids.isEmpty() ? "example" : ids.get(0);
    }

    private static String build(String selfName, String other, String team) {
        StringBuilder sb = new StringBuilder();
        // The header names the chosen inputs and shows "console" when there is no player sender.
        sb.append("\u00a77=== Stella placeholders \u00a78(self=")
          .append(selfName != null ? selfName : "console")
          .append(", other=").append(other)
          .append(", team=").append(team)
          .append(")\u00a77 ===\n");

        line(sb, "total_teams",  "%stella:total_teams%");
        line(sb, "total_players",  "%stella:total_players%");
        line(sb, "all_teams",  "%stella:all_teams%");
        line(sb, "team",  "%stella:team%");
        line(sb, "team_display",  "%stella:team_display%");
        line(sb, "team_priority",  "%stella:team_priority%");
        line(sb, "team_color",  "%stella:team_color%");
        line(sb, "in_any_team",  "%stella:in_any_team%");
        line(sb, "team_count",  "%stella:team_count%");
        line(sb, "teams_list",  "%stella:teams_list%");
        // Argument placeholders are written as %stella:<name> <arg>%, and player_in_team joins
        // player and team with a colon to match the split in PlaceholderHook.
        line(sb, "in_team " + team,  "%stella:in_team " + team + "%");
        line(sb, "exists " + team,  "%stella:exists " + team + "%");
        line(sb, "display " + team,  "%stella:display " + team + "%");
        line(sb, "priority " + team,  "%stella:priority " + team + "%");
        line(sb, "color " + team,  "%stella:color " + team + "%");
        line(sb, "size " + team,  "%stella:size " + team + "%");
        line(sb, "player_team " + other,  "%stella:player_team " + other + "%");
        line(sb, "player_team_display " + other,  "%stella:player_team_display " + other + "%");
        line(sb, "player_team_count " + other,  "%stella:player_team_count " + other + "%");
        line(sb, "player_in_any_team " + other,  "%stella:player_in_any_team " + other + "%");
        line(sb, "player_in_team " + other + ":" + team,  "%stella:player_in_team " + other + ":" + team + "%");
        return sb.toString();
    }

    private static void line(StringBuilder sb, String label, String placeholder) {
        // Each line holds the label, a colon and then the raw placeholder, which parseText
        // replaces with its value.
        sb.append("\u00a78").append(label).append(": \u00a7r").append(placeholder).append('\n');
    }
}
