/*
 * Starts the Fabric host on a temporary server folder for each test and checks one integration per
 * test through console lines. The integrations are placeholder output, the test subcommand
 * disappearing without PlaceholderAPI, scoreboard teams, automatic team assignment and the update
 * notice on join. The hook tests write config.json before the server starts, with the update
 * checker turned off, so no background Modrinth request begins.
 */
package dev.quadevia.stella;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.modrinth.ModrinthStandIn;

/** The Fabric mod's integrations, each through the Fabric host's console. */
class FabricHooksTest {

    @TempDir
    Path dir;

    private void config(String json) throws Exception {
        // The mod reads config.json from config/stella under the server folder. Writing it before
        // the server starts means the first load already sees it.
        Path data = Files.createDirectories(dir.resolve("config/stella"));
        Files.writeString(data.resolve("config.json"), json);
    }

    @Test
    void stellaTestShowsEveryPlaceholder() throws Exception {
        try (FabricServer server = new FabricServer(dir)) {
            // Red has priority 5 and blue 9. Alex ends up in both, joining red himself and being
            // added to blue by the console, while Sam stays in no team.
            server.run("join Alex op", "join Sam", "stella create red 5", "stella create blue 9",
                    "as Alex stella join red", "stella join blue Alex", "stella setname blue Blue Team");
            String self = server.run("as Alex stella test");
            // Blue is Alex's team because 9 beats 5, and teams_list orders his teams by priority
            // with blue first. total_players is 1 because only Alex is a member.
            for (String line : new String[] {"total_teams: 2", "total_players: 1", "all_teams: red, blue", "team: blue",
                    "team_display: Blue Team", "team_priority: 9", "teams_list: blue, red", "in_team blue: true",
                    "size blue: 1", "player_team Sam: null", "player_team_count Sam: 0", "player_in_team Sam:blue: false"}) {
                assertTrue(self.contains(line + "\n"), line + " in " + self);
            }
            String console = server.run("stella test");
            // The console is not a player, so self placeholders such as team stay as raw
            // %stella:...% text. Those naming a player, such as player_team Alex, still resolve.
            assertTrue(console.contains("self=console, other=Alex, team=red") && console.contains("team: %stella:team%\n")
                    && console.contains("teams_list: %stella:teams_list%\n") && console.contains("player_team Alex: blue\n"), console);
        }
    }

    @Test
    void withoutPlaceholderApiThereIsNoTest() throws Exception {
        try (FabricServer server = new FabricServer(dir, false)) {
            // With the placeholder flag false, the test subcommand is neither run nor offered as a
            // completion.
            assertTrue(server.run("stella test").contains("Unknown or incomplete command"));
            assertFalse(server.run("tab stella te").contains("test"));
        }
    }

    @Test
    void scoreboardTeamHoldsTheMainTeamWithNearestColour() throws Exception {
        config("{\"updateChecker\": {\"enabled\": false}, \"hooks\": {\"scoreboard\": {\"enabled\": true,"
                + " \"teamGroups\": {\"red\": \"sb_red\", \"blue\": \"sb_blue\"}}}}");
        try (FabricServer server = new FabricServer(dir)) {
            // Sam is in red (5) and blue (1), so red is his main team. Blue gets no color and
            // shows as #FFFFFF below.
            server.run("join Sam", "stella create red 5", "stella create blue 1", "stella setcolor red #E03030",
                    "stella join red Sam", "stella join blue Sam");
            // #E03030 maps to the nearest legacy color, &c, and the exact color is shown beside
            // it.
            assertTrue(server.run("board").contains("team sb_red color=&c prefix=\"\" [#E03030] entries=[Sam]"));
            // Raising blue to 9 makes it the main team, so Sam moves from sb_red to sb_blue and
            // sb_red is left empty.
            String board = server.run("stella setpriority blue 9", "board");
            assertTrue(board.contains("team sb_blue color=&f prefix=\"\" [#FFFFFF] entries=[Sam]")
                    && board.contains("team sb_red color=&c prefix=\"\" [#E03030] entries=[]"), board);
            // Leaving every team takes Sam out of every mapped scoreboard team.
            assertFalse(server.run("stella leave @all Sam", "board").contains("[Sam]"));
        }
    }

    @Test
    void autoTeamTakesNewPlayersButNotOps() throws Exception {
        config("{\"updateChecker\": {\"enabled\": false}, \"hooks\": {\"autoTeam\": {\"enabled\": true, \"team\": \"red\", \"opBypass\": true}}}");
        try (FabricServer server = new FabricServer(dir)) {
            // Red exists before either player joins. Sam, not an op, is put in red; Alex, an op,
            // is left out because of opBypass.
            String info = server.run("stella create red", "join Sam", "join Alex op", "stella info team red");
            assertTrue(info.contains("- Sam") && !info.contains("- Alex"), info);
        }
    }

    @Test
    void updateCheckTellsOpsOnJoin() throws Exception {
        Path versions = Files.createDirectories(dir.resolve("modrinth"));
        HttpServer modrinth = ModrinthStandIn.start(0, versions);
        String before = System.getProperty("stella.modrinth.url");
        System.setProperty("stella.modrinth.url", "http://127.0.0.1:" + modrinth.getAddress().getPort());
        try {
            // The first entry, 1.2.0, is newer than the running 1.0.0, so a notice is expected.
            Files.writeString(versions.resolve("stella-was-taken.json"), "[{\"version_number\":\"1.2.0\"},{\"version_number\":\"1.0.0\"}]");
            try (FabricServer server = new FabricServer(dir.resolve("newer"))) {
                String out = "";
                // The check runs in the background, so Alex rejoins up to 100 times, 50 ms apart,
                // until the notice appears.
                for (int i = 0; i < 100 && !out.contains("update"); i++) {
                    Thread.sleep(50);
                    out = server.run("join Alex op", "quit Alex");
                }
                assertTrue(out.contains("[Alex] sτellα ∙ A new update is available! Current: 1.0.0 → Latest: 1.2.0"), out);
                // Sam is not an op, so no message is sent to him.
                assertFalse(server.run("join Sam").contains("[Sam]"));
            }
            Files.writeString(versions.resolve("stella-was-taken.json"), "[{\"version_number\":\"1.0.0\"}]");
            // A fresh folder gives a new server with its own files, and the answer now equals the
            // current version.
            try (FabricServer server = new FabricServer(dir.resolve("same"))) {
                // A fixed wait gives the background check time to finish before the join that must
                // show no notice.
                Thread.sleep(1000);
                assertFalse(server.run("join Alex op").contains("[Alex]"));
            }
        } finally {
            System.setProperty("stella.modrinth.url", before);
            modrinth.stop(0);
        }
    }
}
