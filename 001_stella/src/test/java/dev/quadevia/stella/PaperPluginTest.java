/*
 * Checks the plugin end to end by starting a Paper host in a per-test temporary folder, typing
 * console lines (join, quit, as, tab and stella commands) and matching the printed output. The
 * tests cover the data files written on enable and disable, the wording of each subcommand's
 * results and errors, target selectors, tab completion, persistence across restarts and recovery
 * from damaged files. The public API and events are reached by reflection through the plugin's own
 * class loader.
 */
package dev.quadevia.stella;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Paper plugin's commands, files, name cache and API, each typed at the Paper host's console. */
class PaperPluginTest {

    @TempDir
    Path dir;

    /**
     * The plugin's data folder inside the host's root.
     */
    private Path data() {
        return dir.resolve("plugins/Stella");
    }

    @Test
    void enableAndDisableWriteTheFilesAndBanners() throws Exception {
        PaperServer server = new PaperServer(dir);
        assertTrue(server.output().contains("plugin enabled!"));
        for (String f : List.of("config.yml", "messages.yml", "teams.yml")) assertTrue(Files.exists(data().resolve(f)), f);
        server.close();
        // Output stays readable after close, so the shutdown banner can be checked.
        assertTrue(server.output().contains("plugin disabled!"));
        // Checked only after close, since onDisable saves the name cache.
        assertTrue(Files.exists(data().resolve("names.json")));
    }

    @Test
    void helpWithAndWithoutTheWord() throws Exception {
        try (PaperServer server = new PaperServer(dir)) {
            // A bare /stella shows the same help as /stella help.
            assertTrue(server.run("stella").contains("/stella list - List all teams"));
            assertTrue(server.run("stella help").contains("/stella setpriority <team> <n> - Set priority"));
        }
    }

    @Test
    void reloadRereadsMessagesAndTeams() throws Exception {
        try (PaperServer server = new PaperServer(dir)) {
            server.run("stella create red");
            Path messages = data().resolve("messages.yml");
            Files.writeString(messages, Files.readString(messages).replace("There are no teams yet.", "Nothing here."));
            // Empties teams.yml so the reloaded list has no teams and prints the edited wording.
            Files.writeString(data().resolve("teams.yml"), "teams: {}\n");
            assertTrue(server.run("stella reload").contains("Configuration reloaded."));
            assertTrue(server.run("stella list").contains("Nothing here."));
        }
    }

    @Test
    void listShowsEveryTeam() throws Exception {
        try (PaperServer server = new PaperServer(dir)) {
            assertTrue(server.run("stella list").contains("There are no teams yet."));
            server.run("stella create red 5", "stella create blue");
            String out = server.run("stella list");
            // A new team without a priority gets 0, and every new team gets the colour #FFFFFF.
            assertTrue(out.contains("red (#FFFFFF) priority 5 members 0"), out);
            assertTrue(out.contains("blue (#FFFFFF) priority 0 members 0"), out);
        }
    }

    @Test
    void infoUsageTeamAndPlayer() throws Exception {
        try (PaperServer server = new PaperServer(dir)) {
            server.run("join Sam", "stella create red 5", "stella create blue 9", "stella join red Sam", "stella join blue Sam");
            assertTrue(server.run("stella info").contains("Usage: /stella info team <team>"));
            // Team ids and player names are matched regardless of case.
            String team = server.run("stella info team RED");
            assertTrue(team.contains("Team red") && team.contains("Priority: 5") && team.contains("- Sam"), team);
            String player = server.run("stella info player sam");
            // Of Sam's two teams, blue with priority 9 is marked as main.
            assertTrue(player.contains("blue (priority 9) main team") && player.contains("red (priority 5)"), player);
            assertTrue(server.run("stella info player Nobody").contains("Unknown player or target: Nobody"));
        }
    }

    @Test
    void createKeepsIdsUniqueAndLowerCase() throws Exception {
        try (PaperServer server = new PaperServer(dir)) {
            assertTrue(server.run("stella create Red 5").contains("Team red created."));
            // The duplicate check ignores case, but the message repeats the id as typed.
            assertTrue(server.run("stella create RED").contains("Team RED already exists."));
        }
    }

    @Test
    void deleteOneOrAll() throws Exception {
        try (PaperServer server = new PaperServer(dir)) {
            server.run("stella create red", "stella create blue", "stella create green");
            assertTrue(server.run("stella delete Red").contains("Team red deleted."));
            assertTrue(server.run("stella delete red").contains("Team red does not exist."));
            // After red is gone, @all deletes the remaining two; a second @all finds none.
            assertTrue(server.run("stella delete @all").contains("Deleted 2 team(s)."));
            assertTrue(server.run("stella delete @all").contains("There are no teams yet."));
        }
    }

    @Test
    void joinAndAddForSelfNamesAndConsole() throws Exception {
        try (PaperServer server = new PaperServer(dir)) {
            server.run("join Alex op", "join Sam", "stella create red", "stella create blue");
            assertTrue(server.run("as Alex stella join red").contains("[Alex] sτellα ∙ Alex joined team red."));
            // The console has no self to join, so it must name a target.
            assertTrue(server.run("stella join red").contains("Name a target"));
            assertTrue(server.run("stella join red Sam").contains("Sam joined team red."));
            assertTrue(server.run("stella join red Sam").contains("Nobody joined red: already members."));
            assertTrue(server.run("stella add blue Sam").contains("Sam added to team blue."));
            // Online are Alex and Sam; Sam is already in blue, so only Alex is added.
            assertTrue(server.run("stella add blue @online").contains("1 player(s) added to team blue."));
            assertTrue(server.run("stella join red Bo").contains("Unknown player or target: Bo"));
        }
    }

    @Test
    void leaveAndRemoveWithEveryTarget() throws Exception {
        try (PaperServer server = new PaperServer(dir)) {
            server.run("join Alex op", "join Sam", "join Kim", "quit Kim", "stella create red", "stella create blue");
            // @all counts Kim too, although she has quit: 3 players.
            assertTrue(server.run("stella join red @all").contains("3 player(s) joined team red."));
            // Red already holds both online players, so only blue gains Alex and Sam: 2
            // memberships.
            assertTrue(server.run("stella join @all @online").contains("2 membership(s) added across 2 teams."));
            // @team:red selects Alex, Sam and Kim, of whom only Alex and Sam are in blue.
            assertTrue(server.run("stella leave blue @team:red").contains("2 player(s) left team blue."));
            assertTrue(server.run("stella leave red @team:nope").contains("Team nope does not exist."));
            assertTrue(server.run("as Sam stella leave red").contains("You do not have permission"));
            assertTrue(server.run("as Alex stella leave red").contains("Alex left team red."));
            // Kim is offline but still removable by name.
            assertTrue(server.run("stella remove red Kim").contains("Kim removed from team red."));
            assertTrue(server.run("stella remove red Kim").contains("Nobody was removed from red: not members."));
            // Only Sam remains in red and blue is empty, so one membership goes.
            assertTrue(server.run("stella leave @all @all").contains("1 membership(s) removed across 2 teams."));
        }
    }

    @Test
    void setNameColorAndPriority() throws Exception {
        try (PaperServer server = new PaperServer(dir)) {
            server.run("stella create red");
            // The display name takes the rest of the line, spaces included.
            assertTrue(server.run("stella setname red The Red Team").contains("set to The Red Team."));
            assertTrue(server.run("stella setcolor red #FF0000").contains("Color of red set to #FF0000."));
            // Rejected forms: a word, a short form, no leading #, and seven digits.
            for (String bad : List.of("red", "#F00", "FF0000", "#FF00001")) {
                assertTrue(server.run("stella setcolor red " + bad).contains(bad + " is not a color"), bad);
            }
            assertTrue(server.run("stella setpriority red -3").contains("Priority of red set to -3."));
            String info = server.run("stella info team red");
            assertTrue(info.contains("Display name: The Red Team") && info.contains("FF0000") && info.contains("Priority: -3"), info);
        }
    }

    @Test
    void tabCompletesSubcommandsTeamsAndTargets() throws Exception {
        try (PaperServer server = new PaperServer(dir)) {
            server.run("join Alex op", "stella create red", "stella create blue");
            assertTrue(server.run("tab stella se").contains("completions: setname, setcolor, setpriority\n"));
            assertTrue(server.run("tab stella join ").contains("completions: @all, red, blue\n"));
            // Selectors come first, followed by the online player names.
            assertTrue(server.run("tab stella join red ").contains("completions: @all, @online, @team:red, @team:blue, Alex\n"));
            assertTrue(server.run("tab stella info ").contains("completions: team, player\n"));
            assertTrue(server.run("tab as Alex stella info team x").contains("completions: \n"));
        }
    }

    @Test
    void commandErrorsUseTheConfiguredWording() throws Exception {
        try (PaperServer server = new PaperServer(dir)) {
            server.run("join Sam");
            assertTrue(server.run("stella create").contains("Usage: /stella create <name> [priority]"));
            assertTrue(server.run("stella create red x").contains("'x' is not a valid number."));
            // 3000000000 exceeds the int range, so it fails as a number.
            assertTrue(server.run("stella setpriority red 3000000000").contains("'3000000000' is not a valid number."));
            assertTrue(server.run("as Sam stella list").contains("[Sam] sτellα ∙ You do not have permission to do that."));
            assertTrue(server.run("stella frobnicate").contains("Unknown subcommand. Type /stella help."));
        }
    }

    @Test
    void nameCacheRecordsJoinsAndSavesAtShutdown() throws Exception {
        try (PaperServer server = new PaperServer(dir)) {
            server.run("join Alex", "quit Alex", "stella create red");
            // Alex has quit, yet his name still resolves, regardless of case.
            assertTrue(server.run("stella join red ALEX").contains("Alex joined team red."));
        }
        assertTrue(Files.readString(data().resolve("names.json")).contains("\"Alex\""));
        try (PaperServer server = new PaperServer(dir)) {
            // A new server knows nobody: the name comes from names.json.
            assertTrue(server.run("stella info player alex").contains("Player Alex"));
            // Corrupts names.json; the reload warns and keeps the names already loaded.
            Files.writeString(data().resolve("names.json"), "{\"broken");
            String out = server.run("stella reload", "stella info player alex");
            assertTrue(out.contains("keeping last valid state") && out.contains("Player Alex"), out);
        }
    }

    @Test
    void teamsAreKeptAcrossARestart() throws Exception {
        try (PaperServer server = new PaperServer(dir)) {
            server.run("join Sam", "stella create red 5", "stella join red Sam", "stella setcolor red #FF0000");
            // The id contains a dot, which Bukkit configuration uses as a path separator, so this
            // checks the id survives the restart intact.
            server.run("stella create red.v2 3", "stella join red.v2 Sam");
        }
        try (PaperServer server = new PaperServer(dir)) {
            String info = server.run("stella info team red");
            assertTrue(info.contains("Priority: 5") && info.contains("- Sam") && info.contains("FF0000"), info);
            info = server.run("stella info team red.v2");
            assertTrue(info.contains("Priority: 3") && info.contains("- Sam"), info);
        }
    }

    @Test
    void damagedTeamsFileKeepsWhatIsValid() throws Exception {
        Files.createDirectories(data());
        // A mixed-case id with one malformed and one valid member UUID.
        Files.writeString(data().resolve("teams.yml"), "teams:\n  Red:\n    members: [not-a-uuid, '"
                + UUID.nameUUIDFromBytes("x".getBytes()) + "']\n");
        try (PaperServer server = new PaperServer(dir)) {
            String out = server.run("stella list");
            // The bad entry is skipped, the id is lower-cased, and one member remains.
            assertTrue(out.contains("Invalid member UUID 'not-a-uuid' in team 'Red', skipping.") && out.contains("red (#FFFFFF) priority 0 members 1"), out);
            Files.writeString(data().resolve("teams.yml"), "teams: [unclosed");
            // The unparsable file is refused on reload and red stays in memory.
            out = server.run("stella reload", "stella list");
            assertTrue(out.contains("Failed to load teams.yml, keeping last valid state") && out.contains("red (#FFFFFF)"), out);
        }
    }

    /** Records the plugin's events and cancels joins while cancelJoins is set. */
    public static final class Recorder implements Listener {
        final List<String> seen = new ArrayList<>();
        boolean cancelJoins;

        public void on(Event event) {
            seen.add(event.getClass().getSimpleName());
            // Matched by simple name because the event classes are loaded only through the
            // plugin's class loader.
            if (cancelJoins && event.getClass().getSimpleName().equals("PlayerJoinTeamEvent")) {
                ((Cancellable) event).setCancelled(true);
            }
        }
    }

    @Test
    void apiAndEventsSeeAndStopChanges() throws Exception {
        try (PaperServer server = new PaperServer(dir)) {
            ClassLoader plugin = server.host().plugin().getClass().getClassLoader();
            Recorder recorder = new Recorder();
            Method on = Recorder.class.getMethod("on", Event.class);
            for (String e : List.of("TeamCreateEvent", "TeamDeleteEvent", "PlayerJoinTeamEvent", "PlayerLeaveTeamEvent")) {
                // Each event class exposes its own static HandlerList, so the recorder is added to
                // all four.
                HandlerList list = (HandlerList) plugin.loadClass("dev.quadevia.stella.api.event." + e).getMethod("getHandlerList").invoke(null);
                list.register(recorder, on, EventPriority.NORMAL);
            }
            Class<?> api = plugin.loadClass("dev.quadevia.stella.api.StellaAPI");
            server.run("join Sam");
            UUID sam = (UUID) api.getMethod("resolvePlayer", String.class).invoke(null, "sam");
            assertEquals("Sam", api.getMethod("getPlayerName", UUID.class).invoke(null, sam));

            api.getMethod("createTeam", String.class, int.class).invoke(null, "Red", 4);
            assertTrue(server.run("stella list").contains("red (#FFFFFF) priority 4"));
            recorder.cancelJoins = true;
            assertTrue(server.run("stella join red Sam").contains("Nobody joined red"));
            // The cancelled event makes addMember report false.
            assertEquals(false, api.getMethod("addMember", String.class, UUID.class).invoke(null, "red", sam));
            recorder.cancelJoins = false;
            assertEquals(true, api.getMethod("addMember", String.class, UUID.class).invoke(null, "red", sam));
            assertEquals(true, api.getMethod("isInTeam", UUID.class, String.class).invoke(null, sam, "RED"));
            server.run("stella leave red Sam", "stella delete red");
            assertFalse((Boolean) api.getMethod("teamExists", String.class).invoke(null, "red"));
            // Three joins are recorded: the command's and the API's cancelled ones, then the API's
            // successful one. Deleting the already empty red fires no leave event.
            assertEquals(List.of("TeamCreateEvent", "PlayerJoinTeamEvent", "PlayerJoinTeamEvent", "PlayerJoinTeamEvent",
                    "PlayerLeaveTeamEvent", "TeamDeleteEvent"), recorder.seen);
        }
    }
}
