/*
 * Registers the operator-only /stella command tree and carries out each subcommand against the
 * shared team state in TeamManager. register builds one Brigadier literal tree whose leaf
 * executors call the private handlers with the parsed arguments. Handlers resolve teams through
 * requireTeam or resolveTeams, and players through resolveTargets backed by TargetResolver and
 * NameCache. They send one success or failure line via Messages and return 1 when something
 * happened and 0 otherwise. The optional test subcommand is attached only when the placeholder mod
 * is present, and it must be added before the tree is handed to the dispatcher.
 */
package dev.quadevia.stella.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.cache.NameCache;
import dev.quadevia.stella.config.Messages;
import dev.quadevia.stella.hook.placeholder.PlaceholderTest;
import dev.quadevia.stella.team.TargetResolver;
import dev.quadevia.stella.team.Team;
import dev.quadevia.stella.team.TeamManager;
import dev.quadevia.stella.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/** The single /stella namespace: team management plus operator help. */
public final class StellaCommand {

    /** Members listed in full by /stella info team before the rest is folded. */
    private static final int MEMBER_PREVIEW = 10;

    private static final SuggestionProvider<class_2168> TEAM_SUGGESTIONS =
        (ctx, builder) -> class_2172.method_9265(TeamManager.getTeamIds(), builder);

    /** Team ids plus the @all aggregate, for the bulk-capable target arguments. */
    private static final SuggestionProvider<class_2168> TEAM_ALL_SUGGESTIONS = (ctx, builder) -> {
        // A fresh list is built so that @all can be put first, ahead of the ids from TeamManager,
        // without changing the list TeamManager returns.
        List<String> out = new ArrayList<>();
        out.add("@all");
        out.addAll(TeamManager.getTeamIds());
        return class_2172.method_9265(out, builder);
    };

    /** Selectors, team refs and online player names for the who-to-act-on arguments. */
    private static final SuggestionProvider<class_2168> TARGET_SUGGESTIONS = (ctx, builder) -> {
        // Starts from the selector and team-reference completions that TargetResolver offers, then
        // appends player names.
        List<String> out = new ArrayList<>(TargetResolver.completions());
        // The server can be null when suggestions are asked for outside a running server; player
        // names are then skipped and only the resolver completions are offered.
        if (Stella.getServer() != null) {
            for (class_3222 p : Stella.getServer().method_3760().method_14571()) {
                out.add(p.method_7334().getName());
            }
        }
        return class_2172.method_9265(out, builder);
    };

    /** Online player names only, for read-only lookups like /stella info player. */
    private static final SuggestionProvider<class_2168> PLAYER_SUGGESTIONS = (ctx, builder) -> {
        // Unlike TARGET_SUGGESTIONS, no selectors are offered, because infoPlayer resolves a
        // single name through NameCache rather than through TargetResolver.
        List<String> out = new ArrayList<>();
        if (Stella.getServer() != null) {
            for (class_3222 p : Stella.getServer().method_3760().method_14571()) {
                out.add(p.method_7334().getName());
            }
        }
        return class_2172.method_9265(out, builder);
    };

    /**
     * Static holder only; nothing creates instances.
     */
    private StellaCommand() {}

    /**
     * Builds and registers the whole tree in one call; each executor returns the handler's int, so
     * Brigadier sees 1 for success and 0 for a rejected request.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // The requires predicate on the root applies to every child as well, so a source that
        // fails the level-2 check cannot reach any subcommand, including test. Arguments built
        // with word() take a single token, while greedyString() arguments take the rest of the
        // line, so a target or a display name may contain spaces.
        LiteralArgumentBuilder<class_2168> root = class_2170.method_9247("stella")
            .requires(source -> source.method_9259(2))
            .executes(ctx -> { help(ctx.getSource()); return 1; })
            .then(class_2170.method_9247("help").executes(ctx -> { help(ctx.getSource()); return 1; }))
            .then(class_2170.method_9247("reload").executes(ctx -> {
                // Reload runs first, and the success text is fetched after it, so the message
                // comes from the freshly loaded messages.
                Stella.reload();
                feedback(ctx, Messages.text("reload.success"));
                return 1;
            }))
            .then(class_2170.method_9247("list").executes(ctx -> { list(ctx.getSource()); return 1; }))
            .then(class_2170.method_9247("info")
                // Bare /stella info shows the usage message.
                .executes(ctx -> { feedback(ctx, Messages.text("team.info.usage")); return 1; })
                .then(class_2170.method_9247("team")
                    .then(class_2170.method_9244("team", StringArgumentType.word()).suggests(TEAM_SUGGESTIONS)
                        .executes(ctx -> infoTeam(ctx, StringArgumentType.getString(ctx, "team")))))
                .then(class_2170.method_9247("player")
                    .then(class_2170.method_9244("player", StringArgumentType.word()).suggests(PLAYER_SUGGESTIONS)
                        .executes(ctx -> infoPlayer(ctx, StringArgumentType.getString(ctx, "player"))))))
            .then(class_2170.method_9247("create")
                .then(class_2170.method_9244("name", StringArgumentType.word())
                    .executes(ctx -> create(ctx, StringArgumentType.getString(ctx, "name"), null))
                    .then(class_2170.method_9244("priority", IntegerArgumentType.integer())
                        .executes(ctx -> create(ctx, StringArgumentType.getString(ctx, "name"),
                            IntegerArgumentType.getInteger(ctx, "priority"))))))
            .then(class_2170.method_9247("delete")
                .then(class_2170.method_9244("team", StringArgumentType.word()).suggests(TEAM_ALL_SUGGESTIONS)
                    .executes(ctx -> delete(ctx, StringArgumentType.getString(ctx, "team")))))
            .then(class_2170.method_9247("join")
                .then(class_2170.method_9244("team", StringArgumentType.word()).suggests(TEAM_ALL_SUGGESTIONS)
                    .executes(ctx -> join(ctx, StringArgumentType.getString(ctx, "team"), null))
                    .then(class_2170.method_9244("target", StringArgumentType.greedyString()).suggests(TARGET_SUGGESTIONS)
                        .executes(ctx -> join(ctx,
                            StringArgumentType.getString(ctx, "team"),
                            StringArgumentType.getString(ctx, "target"))))))
            .then(class_2170.method_9247("leave")
                .then(class_2170.method_9244("team", StringArgumentType.word()).suggests(TEAM_ALL_SUGGESTIONS)
                    .executes(ctx -> leave(ctx, StringArgumentType.getString(ctx, "team"), null))
                    .then(class_2170.method_9244("target", StringArgumentType.greedyString()).suggests(TARGET_SUGGESTIONS)
                        .executes(ctx -> leave(ctx,
                            StringArgumentType.getString(ctx, "team"),
                            StringArgumentType.getString(ctx, "target"))))))
            .then(class_2170.method_9247("setname")
                .then(class_2170.method_9244("team", StringArgumentType.word()).suggests(TEAM_SUGGESTIONS)
                    .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                        .executes(ctx -> setName(ctx,
                            StringArgumentType.getString(ctx, "team"),
                            StringArgumentType.getString(ctx, "name"))))))
            .then(class_2170.method_9247("setcolor")
                .then(class_2170.method_9244("team", StringArgumentType.word()).suggests(TEAM_SUGGESTIONS)
                    .then(class_2170.method_9244("color", StringArgumentType.greedyString())
                        .executes(ctx -> setColor(ctx,
                            StringArgumentType.getString(ctx, "team"),
                            StringArgumentType.getString(ctx, "color"))))))
            .then(class_2170.method_9247("setpriority")
                .then(class_2170.method_9244("team", StringArgumentType.word()).suggests(TEAM_SUGGESTIONS)
                    .then(class_2170.method_9244("priority", IntegerArgumentType.integer())
                        .executes(ctx -> setPriority(ctx,
                            StringArgumentType.getString(ctx, "team"),
                            IntegerArgumentType.getInteger(ctx, "priority"))))));

        // test is attached only when the placeholder mod is loaded, because PlaceholderTest
        // depends on it; without that mod the literal does not exist in the tree at all.
        if (FabricLoader.getInstance().isModLoaded("placeholder-api")) {
            root.then(class_2170.method_9247("test")
                .executes(ctx -> PlaceholderTest.run(ctx.getSource())));
        }
        // Register comes after the optional branch, so the test node is part of what the
        // dispatcher builds.
        dispatcher.register(root);
    }

    /**
     * Prints the empty message alone when there are no teams; otherwise it prints a header, a
     * divider, and one entry per team with its id, priority and member count.
     */
    private static void list(class_2168 source) {
        if (TeamManager.getTeams().isEmpty()) {
            source.method_9226(() -> Messages.text("team.list.empty"), false);
            return;
        }
        source.method_9226(() -> Messages.text("team.list.header"), false);
        source.method_9226(() -> Messages.text("team.list.divider"), false);
        for (Team team : TeamManager.getTeams()) {
            // Messages.text takes the key followed by alternating placeholder and value pairs; the
            // loop variable team is effectively final per iteration, so the supplier can capture
            // it.
            source.method_9226(() -> Messages.text("team.list.entry",
                "%team%", team.getId(),
                "%priority%", String.valueOf(team.getPriority()),
                "%members%", String.valueOf(team.getMembers().size())), false);
        }
    }

    /**
     * Prints a framed summary of one team, and returns 0 when requireTeam has already reported
     * that the id is unknown.
     */
    private static int infoTeam(CommandContext<class_2168> ctx, String id) {
        Team team = requireTeam(ctx, id);
        if (team == null) return 0;

        class_2168 source = ctx.getSource();
        // Sends an empty text line as a spacer; the same is done at the end so the block stands
        // apart in chat.
        source.method_9226(class_2561::method_43473, false);
        source.method_9226(() -> Messages.text("team.info.header",
            "%color%", team.getColor(),
            "%team%", team.getId()), false);
        source.method_9226(() -> Messages.text("team.info.divider"), false);
        infoLine(source, "Display name", team.getDisplayName());
        infoLine(source, "Color", colorSwatch(team.getColor()));
        infoLine(source, "Priority", String.valueOf(team.getPriority()));

        int total = team.getMembers().size();
        infoLine(source, "Members", String.valueOf(total));
        // At most MEMBER_PREVIEW names are printed; with 14 members, the loop stops after 10.
        int shown = 0;
        for (UUID uuid : team.getMembers()) {
            if (shown >= MEMBER_PREVIEW) break;
            // The name is held in a local that is effectively final, so the feedback supplier can
            // capture it; NameCache supplies a placeholder name when the UUID has no known name.
            String name = NameCache.getNameOrUnknown(uuid);
            source.method_9226(() -> Messages.text("team.info.member", "%member%", name), false);
            shown++;
        }
        // Worked example: 14 members gives hidden = 4 and a "4 more" line; 7 members gives -3, so
        // no fold line is sent.
        int hidden = total - MEMBER_PREVIEW;
        if (hidden > 0) {
            source.method_9226(() -> Messages.text("team.info.members_more",
                "%count%", String.valueOf(hidden)), false);
        }
        source.method_9226(class_2561::method_43473, false);
        return 1;
    }

    /**
     * Resolves the name to a UUID through NameCache rather than the online list, so any player
     * whose name the cache can resolve can be looked up; the display name is then re-read from the
     * cache for that UUID.
     */
    private static int infoPlayer(CommandContext<class_2168> ctx, String name) {
        class_2168 source = ctx.getSource();
        UUID uuid = NameCache.resolveUuid(name);
        if (uuid == null) {
            source.method_9213(Messages.text("team.target.unknown", "%target%", name));
            return 0;
        }
        String display = NameCache.getNameOrUnknown(uuid);
        List<Team> teams = TeamManager.getTeamsOf(uuid);

        source.method_9226(class_2561::method_43473, false);
        source.method_9226(() -> Messages.text("team.player.header", "%member%", display), false);
        source.method_9226(() -> Messages.text("team.player.divider"), false);
        // A player with no teams still gets the header and a "none" line and returns 1, since the
        // lookup itself succeeded.
        if (teams.isEmpty()) {
            source.method_9226(() -> Messages.text("team.player.none", "%member%", display), false);
            source.method_9226(class_2561::method_43473, false);
            return 1;
        }
        for (int i = 0; i < teams.size(); i++) {
            Team team = teams.get(i);
            // Only the first team in the list returned by getTeamsOf is labelled as the main team;
            // every later one uses the plain entry key. key is a per-iteration local so the lambda
            // can capture it.
            String key = i == 0 ? "team.player.main" : "team.player.entry";
            source.method_9226(() -> Messages.text(key,
                "%team%", team.getId(),
                "%color%", team.getColor(),
                "%priority%", String.valueOf(team.getPriority())), false);
        }
        source.method_9226(class_2561::method_43473, false);
        return 1;
    }

    /**
     * priority is boxed so that null marks the form without a priority argument, which selects the
     * one-argument createTeam overload.
     */
    private static int create(CommandContext<class_2168> ctx, String id, Integer priority) {
        class_2168 source = ctx.getSource();
        // An existing id is reported as a duplicate before any creation is tried; a null result
        // from createTeam is then treated as an invalid id.
        if (TeamManager.exists(id)) {
            source.method_9213(Messages.text("team.create.exists", "%team%", id));
            return 0;
        }
        Team team = priority != null
            ? TeamManager.createTeam(id, priority)
            : TeamManager.createTeam(id);
        if (team == null) {
            source.method_9213(Messages.text("team.create.invalid", "%team%", id));
            return 0;
        }
        // Echoes team.getId() rather than the raw input, so the message shows the id as
        // TeamManager stored it.
        feedback(ctx, Messages.text("team.create.success", "%team%", team.getId()));
        return 1;
    }

    private static int delete(CommandContext<class_2168> ctx, String id) {
        // @all is matched in any letter case and deletes every listed team; count includes only
        // the calls that reported success, so with three ids and one failed delete, the message
        // says 2.
        if (id.equalsIgnoreCase("@all")) {
            List<String> ids = TeamManager.getTeamIds();
            if (ids.isEmpty()) {
                ctx.getSource().method_9213(Messages.text("team.list.empty"));
                return 0;
            }
            int count = 0;
            for (String teamId : ids) {
                if (TeamManager.deleteTeam(teamId)) count++;
            }
            feedback(ctx, Messages.text("team.delete.bulk", "%count%", String.valueOf(count)));
            return 1;
        }
        if (!TeamManager.deleteTeam(id)) {
            ctx.getSource().method_9213(Messages.text("team.error.not_found", "%team%", id));
            return 0;
        }
        // Echoes the lowercased input, not a stored id, since the team no longer exists to be read
        // back.
        feedback(ctx, Messages.text("team.delete.success", "%team%", id.toLowerCase()));
        return 1;
    }

    /**
     * Adds the resolved players to one team or to every team. Each resolver sends its own error
     * and returns null, so the handler only needs to return 0.
     */
    private static int join(CommandContext<class_2168> ctx, String id, String target) {
        List<Team> teams = resolveTeams(ctx, id);
        if (teams == null) return 0;
        List<UUID> targets = resolveTargets(ctx, target);
        if (targets == null) return 0;

        // In the single-team path the list of UUIDs actually added is kept, so report can name the
        // one player or count several.
        if (teams.size() == 1) {
            Team team = teams.get(0);
            List<UUID> changed = TeamManager.addMembers(team.getId(), targets);
            if (changed.isEmpty()) {
                ctx.getSource().method_9213(Messages.text("team.join.none", "%team%", team.getId()));
                return 0;
            }
            feedback(ctx, report("team.join.success", "team.join.bulk", targets, changed, team));
            return 1;
        }

        // Across several teams the count adds up the per-team changes, so one player newly added
        // to 3 teams counts as 3, and the message also shows the number of teams.
        int changed = 0;
        for (Team team : teams) {
            changed += TeamManager.addMembers(team.getId(), targets).size();
        }
        if (changed == 0) {
            // Here id is the @all token, lowercased for the "none" message, because no single team
            // applies.
            ctx.getSource().method_9213(Messages.text("team.join.none", "%team%", id.toLowerCase()));
            return 0;
        }
        feedback(ctx, Messages.text("team.join.bulk_teams",
            "%count%", String.valueOf(changed),
            "%teams%", String.valueOf(teams.size())));
        return 1;
    }

    private static int leave(CommandContext<class_2168> ctx, String id, String target) {
        List<Team> teams = resolveTeams(ctx, id);
        if (teams == null) return 0;
        List<UUID> targets = resolveTargets(ctx, target);
        if (targets == null) return 0;

        if (teams.size() == 1) {
            Team team = teams.get(0);
            List<UUID> changed = TeamManager.removeMembers(team.getId(), targets);
            if (changed.isEmpty()) {
                ctx.getSource().method_9213(Messages.text("team.leave.none", "%team%", team.getId()));
                return 0;
            }
            feedback(ctx, report("team.leave.success", "team.leave.bulk", targets, changed, team));
            return 1;
        }

        int changed = 0;
        for (Team team : teams) {
            changed += TeamManager.removeMembers(team.getId(), targets).size();
        }
        if (changed == 0) {
            ctx.getSource().method_9213(Messages.text("team.leave.none", "%team%", id.toLowerCase()));
            return 0;
        }
        feedback(ctx, Messages.text("team.leave.bulk_teams",
            "%count%", String.valueOf(changed),
            "%teams%", String.valueOf(teams.size())));
        return 1;
    }

    /**
     * The greedy name argument is stored and echoed as typed, spaces included; no validation is
     * applied here.
     */
    private static int setName(CommandContext<class_2168> ctx, String id, String name) {
        Team team = requireTeam(ctx, id);
        if (team == null) return 0;
        TeamManager.setDisplayName(team.getId(), name);
        feedback(ctx, Messages.text("team.set.name", "%team%", team.getId(), "%value%", name));
        return 1;
    }

    private static int setColor(CommandContext<class_2168> ctx, String id, String color) {
        Team team = requireTeam(ctx, id);
        if (team == null) return 0;
        // Trimming first means stray spaces around the greedy argument do not fail the pattern
        // check.
        color = color.trim();
        // Accepts only # followed by exactly six hex digits in either case; "#fff" or "FF0000" is
        // rejected and echoed back in the error.
        if (!color.matches("#[A-Fa-f0-9]{6}")) {
            ctx.getSource().method_9213(Messages.text("team.set.color_invalid", "%value%", color));
            return 0;
        }
        TeamManager.setColor(team.getId(), color);
        feedback(ctx, Messages.text("team.set.color", "%team%", team.getId(), "%value%", color));
        return 1;
    }

    /**
     * The priority can be any int, including negative values, because the argument was built with
     * integer() and no bounds.
     */
    private static int setPriority(CommandContext<class_2168> ctx, String id, int priority) {
        Team team = requireTeam(ctx, id);
        if (team == null) return 0;
        TeamManager.setPriority(team.getId(), priority);
        feedback(ctx, Messages.text("team.set.priority",
            "%team%", team.getId(), "%value%", String.valueOf(priority)));
        return 1;
    }

    /**
     * Resolves the team argument for a bulk action: {@code @all} means every team.
     * Sends the failure message and returns null when there is nothing to act on.
     */
    private static List<Team> resolveTeams(CommandContext<class_2168> ctx, String id) {
        // @all in any case expands to every team, but an empty team list is an error, so callers
        // never receive an empty list.
        if (id.equalsIgnoreCase("@all")) {
            List<Team> all = TeamManager.getTeams();
            if (all.isEmpty()) {
                ctx.getSource().method_9213(Messages.text("team.list.empty"));
                return null;
            }
            return all;
        }
        Team team = requireTeam(ctx, id);
        // A single team is wrapped in an immutable one-element list, so join and leave can handle
        // it and @all through the same path.
        return team == null ? null : List.of(team);
    }

    /** Looks up a team by id, sending the not-found message when it does not exist. */
    private static Team requireTeam(CommandContext<class_2168> ctx, String id) {
        Team team = TeamManager.getTeam(id);
        if (team == null) {
            // String.valueOf keeps the placeholder filled even if id is null.
            ctx.getSource().method_9213(Messages.text("team.error.not_found", "%team%", String.valueOf(id)));
        }
        return team;
    }

    /**
     * Resolves the player argument for join/leave, defaulting to the executing player.
     * Returns null after sending a failure message when the selector matches no one.
     */
    private static List<UUID> resolveTargets(CommandContext<class_2168> ctx, String token) {
        class_2168 source = ctx.getSource();
        // With no target argument, or only whitespace, the executing player is used; a source with
        // no player, such as the console, gets the "target required" error instead.
        if (token == null || token.isBlank()) {
            class_3222 self = source.method_44023();
            if (self != null) return List.of(self.method_5667());
            source.method_9213(Messages.text("team.target.required"));
            return null;
        }

        TargetResolver.Result result = TargetResolver.resolve(token);
        if (result.failed()) {
            // The message key comes from the resolver's result; %team% falls back to the raw token
            // when the resolver gives no specific argument.
            source.method_9213(Messages.text(result.errorKey,
                "%target%", token,
                "%team%", result.errorArg != null ? result.errorArg : token));
            return null;
        }
        return result.players;
    }

    /** Feedback for one-or-many member changes: names a single player, else reports the count. */
    private static class_2561 report(String singleKey, String bulkKey, List<UUID> targets,
                                    List<UUID> changed, Team team) {
        // The single-player wording is used only when exactly one player was targeted and exactly
        // that one changed; three targets with one change still use the bulk key with count 1.
        if (changed.size() == 1 && targets.size() == 1) {
            return Messages.text(singleKey,
                "%member%", NameCache.getNameOrUnknown(changed.getFirst()),
                "%team%", team.getId());
        }
        return Messages.text(bulkKey,
            "%count%", String.valueOf(changed.size()),
            "%team%", team.getId());
    }

    /**
     * Formats one "field: value" row of the team info block through the shared line template.
     */
    private static void infoLine(class_2168 source, String field, String value) {
        source.method_9226(() -> Messages.text("team.info.line",
            "%field%", field, "%value%", value), false);
    }

    /** A solid swatch in the team's color, followed by its hex digits. */
    private static String colorSwatch(String hex) {
        // The team's hex code colors the swatch, then a fixed code styles the digits, which are
        // shown without their leading '#'. For "#FF0000" this yields "#FF0000■ #C8D0E6FF0000".
        return hex + "■ #C8D0E6" + hex.substring(1);
    }

    /**
     * Wraps an already built message in a supplier and sends it as normal feedback with the second
     * argument false.
     */
    private static void feedback(CommandContext<class_2168> ctx, class_2561 message) {
        ctx.getSource().method_9226(() -> message, false);
    }

    /**
     * Help text is built inline rather than read from Messages, so it is not changed by a reload;
     * the empty strings produce blank spacer lines.
     */
    private static void help(class_2168 source) {
        String[] lines = {
            "",
            " #A9C8FF&lsτellα #5B86D9∙  #7ea4ed&lCOMMANDS",
            " #5B86D9&m                                          &r",
            " #5B86D9∙ #A9C8FF/stella list #C8D0E6- #E5E7EBList all teams",
            " #5B86D9∙ #A9C8FF/stella info team <team> #C8D0E6- #E5E7EBShow a team's details",
            " #5B86D9∙ #A9C8FF/stella info player <player> #C8D0E6- #E5E7EBShow a player's teams",
            " #5B86D9∙ #A9C8FF/stella create <id> [priority] #C8D0E6- #E5E7EBCreate a team",
            " #5B86D9∙ #A9C8FF/stella delete <team> #C8D0E6- #E5E7EBDelete a team — <team> may be @all",
            " #5B86D9∙ #A9C8FF/stella join <team> [target] #C8D0E6- #E5E7EBAdd member(s) — <team> @all · target @all @online @team:<id>",
            " #5B86D9∙ #A9C8FF/stella leave <team> [target] #C8D0E6- #E5E7EBRemove member(s) — <team> @all · target @all @online @team:<id>",
            " #5B86D9∙ #A9C8FF/stella setname <team> <name> #C8D0E6- #E5E7EBSet display name",
            " #5B86D9∙ #A9C8FF/stella setcolor <team> <#hex> #C8D0E6- #E5E7EBSet color",
            " #5B86D9∙ #A9C8FF/stella setpriority <team> <n> #C8D0E6- #E5E7EBSet priority",
            " #5B86D9∙ #A9C8FF/stella reload #C8D0E6- #E5E7EBReload configuration",
            ""
        };

        for (String line : lines) {
            // Each line goes through TextUtils.parse separately, so formatting codes do not carry
            // from one line to the next.
            source.method_9226(() -> TextUtils.parse(line), false);
        }
    }
}
