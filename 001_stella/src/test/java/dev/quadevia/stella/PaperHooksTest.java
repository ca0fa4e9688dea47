/*
 * Starts a Paper host in a fresh temporary folder for each test and drives it with console lines.
 * Each test checks one integration (placeholders, LuckPerms groups, scoreboard teams, auto-team
 * and the update check) through the text those lines print. Hook settings are written to
 * config.yml before the host starts. The update test points the checker at a local HTTP server
 * through a system property.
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

/** The Paper plugin's integrations, each through the Paper host's console. */
class PaperHooksTest {

    /**
     * JUnit gives each test its own empty directory, used as the host's root.
     */
    @TempDir
    Path dir;

    /**
     * Writes config.yml with the update checker off and the given already-indented lines under
     * hooks; it must run before the host starts so the plugin reads these settings on enable.
     */
    private void config(String hooks) throws Exception {
        Path data = Files.createDirectories(dir.resolve("plugins/Stella"));
        Files.writeString(data.resolve("config.yml"), "update-checker:\n  enabled: false\nhooks:\n" + hooks);
    }

    @Test
    void placeholderApiGivesTheRealValues() throws Exception {
        try (PaperServer server = new PaperServer(dir)) {
            server.run("join Alex", "join Sam", "stella create red 5", "stella create blue 9",
                    "stella join red Alex", "stella join blue Alex", "stella setname blue Blue Team");
            // Alex is in red (priority 5) and blue (priority 9): team gives blue, total_teams 2,
            // teams_list "blue, red", and all_teams "red, blue".
            assertTrue(server.run("papi Alex %stella_team% %stella_team_display% %stella_total_teams% %stella_in_team_red%"
                    + " %stella_teams_list% %stella_player_in_team_Alex:red% %stella_all_teams%")
                    .contains("blue Blue Team 2 true blue, red true red, blue\n"));
            // Sam has no team, so self lookups give "null" and "none". An unknown team gives
            // "false" for in_team but "null" for size. size without its argument and the unmatched
            // "nothing" stay as typed.
            assertTrue(server.run("papi Sam %stella_team% %stella_teams_list% %stella_in_team_nope% %stella_size_nope%"
                    + " %stella_player_team_Nobody% %stella_player_in_team_Sam:nope% %stella_size% %stella_nothing%")
                    .contains("null none false null null null %stella_size% %stella_nothing%\n"));
        }
    }

    @Test
    void luckPermsGroupsFollowTeams() throws Exception {
        config("  luckperms:\n    enabled: true\n    team_groups:\n      red: red_group\n      blue: blue_group\n");
        Path teams = dir.resolve("plugins/Stella/teams.yml");
        // Kim's membership is seeded in teams.yml through her offline-mode UUID, before she ever
        // joins.
        Files.writeString(teams, "teams:\n  red:\n    members: ['" + uuid("Kim") + "']\n  blue: {}\n");
        try (PaperServer server = new PaperServer(dir)) {
            server.run("join Kim", "join Sam");
            // Kim was online before the hook came up with the reload, so it synced her.
            server.run("stella reload");
            assertTrue(server.run("groups Kim").contains("Kim groups: red_group\n"));
            server.run("stella join red Sam", "stella join blue Sam");
            // Each team Sam joins adds its mapped group.
            assertTrue(server.run("groups Sam").contains("Sam groups: blue_group, red_group\n"));
            server.run("stella leave red Sam");
            assertTrue(server.run("groups Sam").contains("Sam groups: blue_group\n"));
            server.run("stella delete blue");
            // Deleting blue drops its group too, leaving Sam with none.
            assertTrue(server.run("groups Sam").contains("Sam groups: \n"));
        }
    }

    @Test
    void scoreboardTeamHoldsTheMainTeamWithItsColour() throws Exception {
        config("  minecraft_team:\n    enabled: true\n    team_groups:\n      red: sb_red\n      blue: sb_blue\n");
        try (PaperServer server = new PaperServer(dir)) {
            server.run("join Sam", "stella create red 5", "stella create blue 1", "stella setcolor red #FF0000",
                    "stella join red Sam", "stella join blue Sam");
            // Red, the higher priority of Sam's two teams, holds the entry, and its colour shows
            // digit by digit in lower case.
            assertTrue(server.run("board").contains("team sb_red prefix=\"\" (&x&f&f&0&0&0&0) entries=[Sam]"));
            // Raising blue above red moves Sam to sb_blue, which has the default white colour, and
            // empties sb_red.
            server.run("stella setpriority blue 9");
            String board = server.run("board");
            assertTrue(board.contains("sb_blue prefix=\"\" (&x&f&f&f&f&f&f) entries=[Sam]") && board.contains("sb_red prefix=\"\" (&x&f&f&0&0&0&0) entries=[]"), board);
            server.run("stella leave blue Sam", "stella leave red Sam");
            // After leaving both teams Sam is in no scoreboard team.
            assertFalse(server.run("board").contains("[Sam]"));
        }
    }

    @Test
    void autoTeamTakesNewPlayersButNotOps() throws Exception {
        config("  auto_team:\n    enabled: true\n    team: red\n    op_bypass: true\n");
        try (PaperServer server = new PaperServer(dir)) {
            server.run("stella create red", "stella create blue", "stella join blue Kim", "join Sam", "join Alex op");
            String info = server.run("stella info team red");
            // Sam is put in red on joining; Alex joins as an operator and op_bypass skips him.
            assertTrue(info.contains("- Sam") && !info.contains("- Alex"), info);
        }
    }

    @Test
    void updateCheckTellsTheConsoleAndOps() throws Exception {
        Path versions = Files.createDirectories(dir.resolve("modrinth"));
        HttpServer modrinth = ModrinthStandIn.start(0, versions);
        // The previous value is saved so the finally block can put it back.
        String before = System.getProperty("stella.modrinth.url");
        System.setProperty("stella.modrinth.url", "http://127.0.0.1:" + modrinth.getAddress().getPort());
        try {
            // Lists 1.2.0 ahead of the 1.0.0 that the plugin reports as its own version.
            Files.writeString(versions.resolve("stella-was-taken.json"), "[{\"version_number\":\"1.2.0\"},{\"version_number\":\"1.0.0\"}]");
            try (PaperServer server = new PaperServer(dir.resolve("newer"))) {
                assertTrue(server.await("Latest Version: 1.2.0").contains("Current Version: 1.0.0"));
                // The notice reaches an operator on join but not Sam, who is not one.
                assertTrue(server.run("join Alex op").contains("A new update is available!"));
                assertFalse(server.run("join Sam").contains("[Sam]"));
            }
            Files.writeString(versions.resolve("stella-was-taken.json"), "[{\"version_number\":\"1.0.0\"}]");
            try (PaperServer server = new PaperServer(dir.resolve("same"))) {
                // Waits a second so any update message would already be in the output before it is
                // read.
                Thread.sleep(1000);
                String out = server.run() + server.run("join Alex op");
                assertFalse(out.contains("New Update Available") || out.contains("[Alex]"), out);
            }
        } finally {
            System.setProperty("stella.modrinth.url", before);
            modrinth.stop(0);
        }
    }

    @Test
    void withoutTheSoftDependenciesTheirHooksStayOff() throws Exception {
        config("  luckperms:\n    enabled: true\n    team_groups:\n      red: red_group\n");
        // These flags start the host without those two plugins, so their hooks have nothing to
        // attach to.
        try (PaperServer server = new PaperServer(dir, "--no-placeholderapi", "--no-luckperms")) {
            String start = server.output();
            assertTrue(start.contains("Soft dependencies: PlaceholderAPI ✗ LuckPerms ✗"), start);
            assertFalse(start.contains("Hook enabled"), start);
        }
    }

    /**
     * Builds the UUID that a server in offline mode gives a player of this name.
     */
    private static String uuid(String name) {
        return java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString();
    }
}
