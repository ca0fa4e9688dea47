/*
 * Drives the Fabric mod through the Fabric host's console, with a fresh server folder for each
 * test. Each test types commands, either as the console or as a named player through "as", and
 * checks the printed replies and the files under config/stella. Several tests stop and restart a
 * server on the same folder to check what survives. The last test reaches the mod's API and events
 * through the mod's own class loader.
 */
package dev.quadevia.stella;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1269;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Fabric mod's commands, files, name cache and API, each typed at the Fabric host's console. */
class FabricModTest {

    @TempDir
    Path dir;

    private Path data() {
        // The mod keeps config.json, messages.json, teams.json and names.json in this folder
        // inside the server folder.
        return dir.resolve("config/stella");
    }

    @Test
    void startAndStopWriteTheFiles() throws Exception {
        try (FabricServer server = new FabricServer(dir)) {
            // Running no lines returns just the startup output.
            assertTrue(server.run().contains("Done!"));
            for (String f : List.of("config.json", "messages.json", "teams.json")) assertTrue(Files.exists(data().resolve(f)), f);
            // The written config.json holds the defaults, including notifyOps set to true.
            assertTrue(Files.readString(data().resolve("config.json")).contains("\"notifyOps\": true"));
            server.run("join Alex");
        }
        // This is checked after the server has closed, when Alex's name must be in names.json.
        assertTrue(Files.readString(data().resolve("names.json")).contains("\"Alex\""));
    }

    @Test
    void helpWithAndWithoutTheWord() throws Exception {
        try (FabricServer server = new FabricServer(dir)) {
            // A bare /stella prints the same help as /stella help.
            assertTrue(server.run("stella").contains("/stella list - List all teams"));
            assertTrue(server.run("stella help").contains("/stella reload - Reload configuration"));
        }
    }

    @Test
    void reloadRereadsMessagesAndTeams() throws Exception {
        try (FabricServer server = new FabricServer(dir)) {
            server.run("stella create red");
            Path messages = data().resolve("messages.json");
            // Both files are changed on disk behind the running server. The list reply after
            // reload shows the edited message and no teams, so reload rereads both files.
            Files.writeString(messages, Files.readString(messages).replace("There are no teams yet.", "Nothing here."));
            Files.writeString(data().resolve("teams.json"), "{}");
            assertTrue(server.run("stella reload").contains("Configuration reloaded."));
            assertTrue(server.run("stella list").contains("Nothing here."));
        }
    }

    @Test
    void listShowsEveryTeam() throws Exception {
        try (FabricServer server = new FabricServer(dir)) {
            assertTrue(server.run("stella list").contains("There are no teams yet."));
            String out = server.run("stella create red 5", "stella create blue", "stella list");
            // A team created without a priority gets 0.
            assertTrue(out.contains("red priority 5 members 0") && out.contains("blue priority 0 members 0"), out);
        }
    }

    @Test
    void infoUsageTeamAndPlayer() throws Exception {
        try (FabricServer server = new FabricServer(dir)) {
            server.run("join Sam", "stella create red 5", "stella create blue 9", "stella join red Sam", "stella join blue Sam");
            // info with no further words answers with its usage.
            assertTrue(server.run("stella info").contains("Usage: /stella info team <team>"));
            // Team ids and player names are matched without regard to case.
            String team = server.run("stella info team RED");
            assertTrue(team.contains("Team red") && team.contains("Priority: 5") && team.contains("- Sam"), team);
            String player = server.run("stella info player sam");
            // Sam's main team is blue, the higher priority of his two teams.
            assertTrue(player.contains("blue (priority 9) main team") && player.contains("red (priority 5)"), player);
            assertTrue(server.run("stella info player Nobody").contains("Unknown player or target: Nobody"));
        }
    }

    @Test
    void createRefusesBadAndTakenIds() throws Exception {
        try (FabricServer server = new FabricServer(dir)) {
            // Ids are stored in lower case, so Red_1 becomes red_1, and RED_1 then clashes with
            // it; the reply echoes the id as typed. Underscores and digits are allowed, but ! is
            // not.
            assertTrue(server.run("stella create Red_1 5").contains("Team red_1 created."));
            assertTrue(server.run("stella create RED_1").contains("Team RED_1 already exists."));
            assertTrue(server.run("stella create red!").contains("red! is not a valid team id."));
            // A priority that is not a number is refused by the command parser, and no team is
            // made.
            assertTrue(server.run("stella create blue x").contains("Invalid integer 'x'"));
        }
    }

    @Test
    void deleteOneOrAll() throws Exception {
        try (FabricServer server = new FabricServer(dir)) {
            server.run("stella create red", "stella create blue", "stella create green");
            // Delete matches ids without regard to case. @all removes the two teams that remain,
            // and once none remain it reports that there are no teams.
            assertTrue(server.run("stella delete Red").contains("Team red deleted."));
            assertTrue(server.run("stella delete red").contains("Team red does not exist."));
            assertTrue(server.run("stella delete @all").contains("Deleted 2 team(s)."));
            assertTrue(server.run("stella delete @all").contains("There are no teams yet."));
        }
    }

    @Test
    void joinAndLeaveWithEveryTarget() throws Exception {
        try (FabricServer server = new FabricServer(dir)) {
            // Kim joins and quits, so she is known but offline; Alex is an online op and Sam is
            // online.
            server.run("join Alex op", "join Sam", "join Kim", "quit Kim", "stella create red", "stella create blue");
            // A player running join without a target joins himself, and the reply goes to him, as
            // the [Alex] prefix shows. The console must name a target.
            assertTrue(server.run("as Alex stella join red").contains("[Alex] sτellα ∙ Alex joined team red."));
            assertTrue(server.run("stella join red").contains("Name a target"));
            assertTrue(server.run("stella join red Bo").contains("Unknown player or target: Bo"));
            assertTrue(server.run("stella join red Alex").contains("Nobody joined red: already members."));
            // @all includes known offline players: Sam and Kim join, since Alex is already in red.
            assertTrue(server.run("stella join red @all").contains("2 player(s) joined team red."));
            // Two online players across two teams would be 4 memberships, but Alex and Sam are
            // already in red, which leaves 2 additions, both to blue. The team count covers every
            // targeted team, not only the teams that changed.
            assertTrue(server.run("stella join @all @online").contains("2 membership(s) added across 2 teams."));
            // @team:red selects red's members (Alex, Sam and Kim); only Alex and Sam were in blue.
            assertTrue(server.run("stella leave blue @team:red").contains("2 player(s) left team blue."));
            assertTrue(server.run("stella leave red @team:nope").contains("Team nope does not exist."));
            assertTrue(server.run("stella leave red Kim").contains("Kim left team red."));
            // Red still holds Alex and Sam and blue is empty, so 2 memberships are removed, again
            // reported across both teams.
            assertTrue(server.run("stella leave @all @all").contains("2 membership(s) removed across 2 teams."));
        }
    }

    @Test
    void setNameColorAndPriority() throws Exception {
        try (FabricServer server = new FabricServer(dir)) {
            server.run("stella create red");
            // The display name is the rest of the line, spaces included.
            assertTrue(server.run("stella setname red The Red Team").contains("set to The Red Team."));
            assertTrue(server.run("stella setcolor red #FF0000").contains("Color of red set to ■■■."));
            // A color name, the three-digit form and six digits without # are all refused.
            for (String bad : List.of("red", "#F00", "FF0000")) {
                assertTrue(server.run("stella setcolor red " + bad).contains(bad + " is not a color"), bad);
            }
            // Negative priorities are accepted.
            assertTrue(server.run("stella setpriority red -3").contains("Priority of red set to -3."));
            String info = server.run("stella info team red");
            // info shows the color as a swatch followed by its hex digits without #.
            assertTrue(info.contains("Display name: The Red Team") && info.contains("■ FF0000") && info.contains("Priority: -3"), info);
        }
    }

    @Test
    void suggestionsForTeamsAndTargets() throws Exception {
        try (FabricServer server = new FabricServer(dir)) {
            server.run("join Alex op", "stella create red", "stella create blue");
            // Subcommands starting with se are offered in this order.
            assertTrue(server.run("tab stella se").contains("suggestions: setname, setcolor, setpriority\n"));
            // A team argument offers @all first, then the teams in creation order.
            assertTrue(server.run("tab stella join ").contains("suggestions: @all, red, blue\n"));
            // A target argument offers @all, @online and an @team:<id> entry for each team.
            assertTrue(server.run("tab stella join red @").contains("suggestions: @all, @online, @team:red, @team:blue\n"));
            // Only the one joined player, Alex, is offered as a name.
            assertTrue(server.run("tab stella info player ").contains("suggestions: Alex\n"));
        }
    }

    @Test
    void onlyPermissionLevelTwoMayUseStella() throws Exception {
        try (FabricServer server = new FabricServer(dir)) {
            server.run("join Sam", "join Alex op");
            // For a non-op the command behaves as if it did not exist, and tab completion offers
            // nothing.
            assertTrue(server.run("as Sam stella list").contains("[Sam] Unknown or incomplete command"));
            assertTrue(server.run("tab as Sam stel").contains("suggestions: \n"));
            assertTrue(server.run("as Alex stella list").contains("[Alex] sτellα ∙ There are no teams yet."));
        }
    }

    @Test
    void nameCacheUsesJoinsTheUserCacheAndNamesJson() throws Exception {
        try (FabricServer server = new FabricServer(dir)) {
            server.run("join Alex", "quit Alex", "stella create red");
            // After Alex quits, his name still resolves without regard to case, and the reply uses
            // his stored spelling.
            assertTrue(server.run("stella join red ALEX").contains("Alex joined team red."));
        }
        try (FabricServer server = new FabricServer(dir)) {
            // A new server's user cache knows nobody: the name comes from names.json.
            assertTrue(server.run("stella info team red").contains("- Alex"));
            // A lower-case query still shows the name in its stored spelling.
            assertTrue(server.run("stella info player alex").contains("Player Alex"));
        }
    }

    @Test
    void teamsAreKeptAcrossARestart() throws Exception {
        try (FabricServer server = new FabricServer(dir)) {
            // Priority, membership and color are set in the first run and read back in the second
            // run from the same folder.
            server.run("join Alex op", "stella create red 5", "as Alex stella join red", "stella setcolor red #00FF00");
        }
        try (FabricServer server = new FabricServer(dir)) {
            String info = server.run("stella info team red");
            assertTrue(info.contains("Priority: 5") && info.contains("- Alex") && info.contains("00FF00"), info);
        }
    }

    @Test
    void damagedFilesKeepWhatIsValid() throws Exception {
        Files.createDirectories(data());
        // This config sets only teams.defaultColor, so every other key keeps its default.
        Files.writeString(data().resolve("config.json"), "{\"teams\": {\"defaultColor\": \"#123456\"}}");
        try (FabricServer server = new FabricServer(dir)) {
            server.run("stella create red", "stella setpriority red 3");
            // Both files are broken after the server has already loaded valid versions of them.
            Files.writeString(data().resolve("teams.json"), "{\"red\": [unclosed");
            Files.writeString(data().resolve("config.json"), "{broken");
            server.run("stella reload");
            String info = server.run("stella info team red", "stella create blue", "stella info team blue");
            // After the reload red keeps priority 3, so the last valid teams were kept. Blue takes
            // the earlier default color 123456, so the last valid config was kept.
            assertTrue(info.contains("Priority: 3") && info.contains("■ 123456") && info.contains("Team blue"), info);
        }
    }

    @Test
    void apiAndTeamEventsSeeAndVetoChanges() throws Exception {
        try (FabricServer server = new FabricServer(dir)) {
            server.run("join Sam");
            // Mod classes are loaded through the mod's loader and used by reflection, so the test
            // works with the classes the running mod uses.
            ClassLoader mod = server.host().modLoader();
            Class<?> api = mod.loadClass("dev.quadevia.stella.api.StellaAPI");
            Class<?> events = mod.loadClass("dev.quadevia.stella.api.event.TeamEvents");
            Class<?> joinType = mod.loadClass("dev.quadevia.stella.api.event.TeamEvents$PlayerJoinTeam");
            List<String> vetoed = new ArrayList<>();
            // The proxy sends Object methods such as equals and hashCode to the test instance. For
            // every other call it records the first argument, which the assertion below shows is
            // the player's UUID, and returns the value that refuses the join.
            Object veto = Proxy.newProxyInstance(mod, new Class<?>[] {joinType}, (p, m, a) -> {
                if (m.getDeclaringClass() == Object.class) return m.invoke(this, a);
                vetoed.add(String.valueOf(a[0]));
                return class_1269.field_5814;
            });
            @SuppressWarnings("unchecked")
            Event<Object> event = (Event<Object>) events.getField("PLAYER_JOIN_TEAM").get(null);
            event.register(veto);

            // resolvePlayer ignores case, and getPlayerName gives back the stored spelling.
            UUID sam = (UUID) api.getMethod("resolvePlayer", String.class).invoke(null, "SAM");
            assertEquals("Sam", api.getMethod("getPlayerName", UUID.class).invoke(null, sam));
            api.getMethod("createTeam", String.class, int.class).invoke(null, "red", 4);
            assertTrue(server.run("stella list").contains("red priority 4"));
            // The veto blocks the console join and the API join alike, and each fires the event
            // once, which gives the two recorded UUIDs.
            assertTrue(server.run("stella join red Sam").contains("Nobody joined red"));
            assertEquals(false, api.getMethod("addMember", String.class, UUID.class).invoke(null, "red", sam));
            assertEquals(List.of(sam.toString(), sam.toString()), vetoed);
            // Both refused joins leave Sam in no team.
            assertFalse((Boolean) api.getMethod("isInAnyTeam", UUID.class).invoke(null, sam));
        }
    }
}
