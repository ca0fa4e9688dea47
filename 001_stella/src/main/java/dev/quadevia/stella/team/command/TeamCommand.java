/*
 * Handles the team admin commands under the stella alias: listing teams, showing a team or a
 * player's teams, creating and deleting teams, changing membership, and setting a team's display
 * name, color and priority. Each subcommand first turns its text arguments into objects through
 * shared helpers: requireTeam or resolveTeams for the team token, and resolveTargets for the
 * optional player token. When a helper has already sent an error it hands back null, and the
 * subcommand returns at once. Changes go through static TeamManager calls, whose boolean results
 * are counted to choose between the none, single and bulk replies, and every reply is a ChatUtils
 * message whose %placeholders% are filled by String.replace.
 */
package dev.quadevia.stella.team.command;

import dev.quadevia.stella.acf.BaseCommand;
import dev.quadevia.stella.acf.annotation.CommandAlias;
import dev.quadevia.stella.acf.annotation.CommandCompletion;
import dev.quadevia.stella.acf.annotation.CommandPermission;
import dev.quadevia.stella.acf.annotation.Optional;
import dev.quadevia.stella.acf.annotation.Single;
import dev.quadevia.stella.acf.annotation.Subcommand;
import dev.quadevia.stella.acf.annotation.Syntax;
import dev.quadevia.stella.cache.NameCache;
import dev.quadevia.stella.team.TargetResolver;
import dev.quadevia.stella.team.Team;
import dev.quadevia.stella.team.manager.TeamManager;
import dev.quadevia.stella.utils.ChatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * The class-level permission applies to every subcommand, and each subcommand adds its own more
 * specific permission on top.
 */
@CommandAlias("stella") @CommandPermission("stella.team")
public class TeamCommand extends BaseCommand {

    /**
     * Caps how many member names showTeamInfo prints; members past this cap are only counted in a
     * single trailing line.
     */
    private static final int MEMBER_PREVIEW = 10;

    @Subcommand("list")
    @CommandPermission("stella.team.list")
    public void onList(CommandSender sender) {
        // With no teams the sender gets only the empty message, with no header or divider.
        if (TeamManager.getTeams().isEmpty()) {
            sender.sendMessage(ChatUtils.getMessage("team.list.empty", null));
            return;
        }
        sender.sendMessage(ChatUtils.getMessage("team.list.header", null));
        sender.sendMessage(ChatUtils.getMessage("team.list.divider", null));
        // Each entry gets the stored color string as it is for %color%, while the info views pass
        // it through ChatUtils.formatColor first.
        for (Team team : TeamManager.getTeams()) {
            sender.sendMessage(
                    ChatUtils.getMessage("team.list.entry", null)
                            .replace("%team%", team.getId())
                            .replace("%color%", team.getColor())
                            .replace("%priority%", String.valueOf(team.getPriority()))
                            .replace("%members%", String.valueOf(team.getMembers().size()))
            );
        }
    }

    // "info" alone shows its usage; team/player lookups are the
    // "info team" / "info player" subcommands below.
    @Subcommand("info")
    @CommandPermission("stella.team.list")
    public void onInfo(CommandSender sender) {
        sender.sendMessage(ChatUtils.getMessage("team.info.usage", null));
    }

    @Subcommand("info team")
    @CommandPermission("stella.team.list")
    @Syntax("<team>")
    @CommandCompletion("@teams")
    public void onInfoTeam(CommandSender sender, @Single String id) {
        // requireTeam has already told the sender when the id is unknown, so a null here just ends
        // the command.
        Team team = requireTeam(sender, id);
        if (team == null) {
            return;
        }
        showTeamInfo(sender, team);
    }

    @Subcommand("info player")
    @CommandPermission("stella.team.list")
    @Syntax("<player>")
    @CommandCompletion("@players")
    public void onInfoPlayer(CommandSender sender, @Single String name) {
        showPlayerInfo(sender, name);
    }

    private void showTeamInfo(CommandSender sender, Team team) {
        // Blank lines before and after the block set it apart from other chat.
        sender.sendMessage("");
        sender.sendMessage(ChatUtils.getMessage("team.info.header", null)
                .replace("%team%", team.getId())
                .replace("%color%", ChatUtils.formatColor(team.getColor())));
        sender.sendMessage(ChatUtils.getMessage("team.info.divider", null));

        infoLine(sender, "Display name", team.getDisplayName());
        infoLine(sender, "Color", colorSwatch(team.getColor()));
        infoLine(sender, "Priority", String.valueOf(team.getPriority()));
        // total is taken before the preview loop so the count line shows every member, not just
        // the ones listed.
        int total = team.getMembers().size();
        infoLine(sender, "Members", String.valueOf(total));

        int shown = 0;
        // Names come from NameCache by UUID, so a member with no cached name still gets a line,
        // with whatever getNameOrUnknown returns.
        for (UUID uuid : team.getMembers()) {
            if (shown >= MEMBER_PREVIEW) {
                break;
            }
            sender.sendMessage(ChatUtils.getMessage("team.info.member", null)
                    .replace("%member%", NameCache.getNameOrUnknown(uuid)));
            shown++;
        }

        // With 13 members, 10 are listed and this gives 3 for the "more" line; with 10 or fewer it
        // is zero or negative and the line is skipped.
        int hidden = total - MEMBER_PREVIEW;
        if (hidden > 0) {
            sender.sendMessage(ChatUtils.getMessage("team.info.members_more", null)
                    .replace("%count%", String.valueOf(hidden)));
        }
        sender.sendMessage("");
    }

    private void showPlayerInfo(CommandSender sender, String name) {
        // A name that NameCache cannot map to a UUID is reported as an unknown target before
        // anything is printed.
        UUID uuid = NameCache.resolveUuid(name);
        if (uuid == null) {
            sender.sendMessage(ChatUtils.getMessage("team.target.unknown", null)
                    .replace("%target%", name));
            return;
        }
        String display = NameCache.getNameOrUnknown(uuid);
        // The order of this list decides which team gets the main-team line below.
        List<Team> teams = TeamManager.getTeamsOf(uuid);

        sender.sendMessage("");
        sender.sendMessage(ChatUtils.getMessage("team.player.header", null)
                .replace("%member%", display));
        sender.sendMessage(ChatUtils.getMessage("team.player.divider", null));

        // A player with no teams still gets the header and divider, followed by the none line.
        if (teams.isEmpty()) {
            sender.sendMessage(ChatUtils.getMessage("team.player.none", null)
                    .replace("%member%", display));
        } else {
            // The first team is shown as the main team.
            for (int i = 0; i < teams.size(); i++) {
                Team team = teams.get(i);
                // Only index 0 uses the main key; every later team uses the plain entry key with
                // the same placeholders.
                String key = (i == 0) ? "team.player.main" : "team.player.entry";
                sender.sendMessage(ChatUtils.getMessage(key, null)
                        .replace("%team%", team.getId())
                        .replace("%color%", ChatUtils.formatColor(team.getColor()))
                        .replace("%priority%", String.valueOf(team.getPriority())));
            }
        }
        sender.sendMessage("");
    }

    /**
     * Used by showTeamInfo for each labelled field; the field label is passed as a literal English
     * string, not a message key.
     */
    private void infoLine(CommandSender sender, String field, String value) {
        sender.sendMessage(ChatUtils.getMessage("team.info.line", null)
                .replace("%field%", field)
                .replace("%value%", value));
    }

    // Swatch sample: the color block drawn in the color itself, then the hex in
    // the color C8D0E6.
    private String colorSwatch(String hex) {
        return ChatUtils.formatColor(hex + "\u25a0 #C8D0E6" + hex.replace("#", ""));
    }

    @Subcommand("create")
    @CommandPermission("stella.team.create")
    @Syntax("<name> [priority]")
    @CommandCompletion("<name> <priority>")
    public void onCreate(CommandSender sender, @Single String id, @Optional Integer priority) {
        // The existence check comes first so a taken id gets its own message instead of falling
        // into the invalid branch.
        if (TeamManager.exists(id)) {
            sender.sendMessage(ChatUtils.getMessage("team.create.exists", null).replace("%team%", id));
            return;
        }
        // Without a priority argument the one-argument createTeam is used, so the default priority
        // is up to TeamManager.
        Team team = (priority != null)
                ? TeamManager.createTeam(id, priority)
                : TeamManager.createTeam(id);
        // A null from createTeam means the manager rejected the id; the reply echoes the id as
        // typed.
        if (team == null) {
            sender.sendMessage(ChatUtils.getMessage("team.create.invalid", null).replace("%team%", String.valueOf(id)));
            return;
        }
        sender.sendMessage(ChatUtils.getMessage("team.create.success", null).replace("%team%", team.getId()));
    }

    @Subcommand("delete")
    @CommandPermission("stella.team.delete")
    @Syntax("<team>")
    @CommandCompletion("@teams_all")
    public void onDelete(CommandSender sender, @Single String id) {
        // "@all" is matched case-insensitively, so "@ALL" also deletes every team.
        if (id.equalsIgnoreCase("@all")) {
            // The id list is fetched once before the loop, so deletions made inside the loop do
            // not change what is iterated.
            List<String> ids = TeamManager.getTeamIds();
            if (ids.isEmpty()) {
                sender.sendMessage(ChatUtils.getMessage("team.list.empty", null));
                return;
            }
            int count = 0;
            for (String teamId : ids) {
                // count only includes deletions that deleteTeam reported as successful, so the
                // bulk message can show fewer than ids.size().
                if (TeamManager.deleteTeam(teamId)) count++;
            }
            sender.sendMessage(ChatUtils.getMessage("team.delete.bulk", null)
                    .replace("%count%", String.valueOf(count)));
            return;
        }
        if (!TeamManager.deleteTeam(id)) {
            sender.sendMessage(ChatUtils.getMessage("team.error.not_found", null).replace("%team%", id));
            return;
        }
        // The reply uses the typed id lowercased, not a stored team id, since the team is already
        // gone.
        sender.sendMessage(ChatUtils.getMessage("team.delete.success", null)
                .replace("%team%", id.toLowerCase()));
    }

    @Subcommand("join")
    @CommandPermission("stella.team.join")
    @Syntax("<team> [target]")
    @CommandCompletion("@teams_all @targets")
    public void onJoin(CommandSender sender, @Single String id, @Optional @Single String target) {
        // Teams are resolved before targets, so a bad team token is reported and the target token
        // is never looked at.
        List<Team> teams = resolveTeams(sender, id);
        if (teams == null) return;
        List<OfflinePlayer> targets = resolveTargets(sender, target);
        if (targets == null) return;

        // changed counts each team and player pair that was actually added; "@all" with 3 teams
        // and 2 targets can give up to 6.
        int changed = 0;
        for (Team team : teams) {
            for (OfflinePlayer p : targets) {
                if (TeamManager.addMember(team.getId(), p.getUniqueId())) changed++;
            }
        }
        if (changed == 0) {
            sender.sendMessage(ChatUtils.getMessage("team.join.none", null)
                    .replace("%team%", teamLabel(id, teams)));
            return;
        }
        // With one team the reply names the player or counts players; with several teams it
        // reports the change count and the number of teams instead.
        if (teams.size() == 1) {
            sender.sendMessage(reportMessage("team.join.success", "team.join.bulk", targets, changed, teams.get(0)));
        } else {
            sender.sendMessage(ChatUtils.getMessage("team.join.bulk_teams", null)
                    .replace("%count%", String.valueOf(changed))
                    .replace("%teams%", String.valueOf(teams.size())));
        }
    }

    @Subcommand("leave")
    @CommandPermission("stella.team.leave")
    @Syntax("<team> [target]")
    @CommandCompletion("@teams_all @targets")
    public void onLeave(CommandSender sender, @Single String id, @Optional @Single String target) {
        // Mirrors onJoin step for step, but removes members, so the same count and message rules
        // apply.
        List<Team> teams = resolveTeams(sender, id);
        if (teams == null) return;
        List<OfflinePlayer> targets = resolveTargets(sender, target);
        if (targets == null) return;

        int changed = 0;
        for (Team team : teams) {
            for (OfflinePlayer p : targets) {
                // Only removals that removeMember reports as true are counted, so targets already
                // outside a team add nothing.
                if (TeamManager.removeMember(team.getId(), p.getUniqueId())) changed++;
            }
        }
        if (changed == 0) {
            sender.sendMessage(ChatUtils.getMessage("team.leave.none", null)
                    .replace("%team%", teamLabel(id, teams)));
            return;
        }
        if (teams.size() == 1) {
            sender.sendMessage(reportMessage("team.leave.success", "team.leave.bulk", targets, changed, teams.get(0)));
        } else {
            sender.sendMessage(ChatUtils.getMessage("team.leave.bulk_teams", null)
                    .replace("%count%", String.valueOf(changed))
                    .replace("%teams%", String.valueOf(teams.size())));
        }
    }

    @Subcommand("add")
    @CommandPermission("stella.team.add")
    @Syntax("<team> [target]")
    @CommandCompletion("@teams @targets")
    public void onAdd(CommandSender sender, @Single String id, @Optional @Single String target) {
        // Unlike join and leave, add takes exactly one team through requireTeam, so "@all" gets no
        // special handling here.
        Team team = requireTeam(sender, id);
        if (team == null) return;

        List<OfflinePlayer> targets = resolveTargets(sender, target);
        if (targets == null) return;

        // Only the size of this list is used later, to pick between the single and bulk reply.
        List<UUID> changed = new ArrayList<>();

        for (OfflinePlayer p : targets) {
            if (TeamManager.addMember(team.getId(), p.getUniqueId())) changed.add(p.getUniqueId());
        }

        if (changed.isEmpty()) {
            sender.sendMessage(ChatUtils.getMessage("team.add.none", null).replace("%team%", team.getId()));
            return;
        }

        // targets is the full resolved list, so three targets with one real addition still give
        // the bulk reply with a count of 1.
        sender.sendMessage(reportMessage("team.add.success", "team.add.bulk", targets, changed.size(), team));
    }

    @Subcommand("remove")
    @CommandPermission("stella.team.remove")
    @Syntax("<team> [target]")
    @CommandCompletion("@teams @targets")
    public void onRemove(CommandSender sender, @Single String id, @Optional @Single String target) {
        // Same flow as onAdd, with removeMember in place of addMember.
        Team team = requireTeam(sender, id);
        if (team == null) return;

        List<OfflinePlayer> targets = resolveTargets(sender, target);
        if (targets == null) return;

        List<UUID> changed = new ArrayList<>();

        for (OfflinePlayer p : targets) {
            if (TeamManager.removeMember(team.getId(), p.getUniqueId())) changed.add(p.getUniqueId());
        }

        if (changed.isEmpty()) {
            sender.sendMessage(ChatUtils.getMessage("team.remove.none", null).replace("%team%", team.getId()));
            return;
        }

        sender.sendMessage(reportMessage("team.remove.success", "team.remove.bulk", targets, changed.size(), team));
    }

    @Subcommand("setname")
    @CommandPermission("stella.team.setname")
    @Syntax("<team> <name>")
    @CommandCompletion("@teams <name>")
    public void onSetName(CommandSender sender, @Single String id, String name) {
        Team team = requireTeam(sender, id);
        if (team == null) return;
        TeamManager.setDisplayName(team.getId(), name);
        sender.sendMessage(ChatUtils.getMessage("team.set.name", null)
                .replace("%team%", team.getId())
                .replace("%value%", name));
    }

    @Subcommand("setcolor")
    @CommandPermission("stella.team.setcolor")
    @Syntax("<team> <#hex>")
    @CommandCompletion("@teams <#hex>")
    public void onSetColor(CommandSender sender, @Single String id, @Single String color) {
        // The team is looked up before the color is checked, so an unknown team is reported even
        // when the color is also bad.
        Team team = requireTeam(sender, id);
        if (team == null) return;
        // matches() needs the whole string to fit: '#' plus exactly six hex digits, so "#fff" or
        // "FF0000" is refused.
        if (!color.matches("#[A-Fa-f0-9]{6}")) {
            sender.sendMessage(ChatUtils.getMessage("team.set.color_invalid", null).replace("%value%", color));
            return;
        }
        TeamManager.setColor(team.getId(), color);
        sender.sendMessage(ChatUtils.getMessage("team.set.color", null)
                .replace("%team%", team.getId())
                .replace("%value%", color));
    }

    @Subcommand("setpriority")
    @CommandPermission("stella.team.setpriority")
    @Syntax("<team> <priority>")
    @CommandCompletion("@teams <priority>")
    public void onSetPriority(CommandSender sender, @Single String id, int priority) {
        Team team = requireTeam(sender, id);
        if (team == null) return;
        // The priority is stored as given, with no range check here; ACF has already parsed it as
        // an int.
        TeamManager.setPriority(team.getId(), priority);
        sender.sendMessage(ChatUtils.getMessage("team.set.priority", null)
                .replace("%team%", team.getId())
                .replace("%value%", String.valueOf(priority)));
    }

    // "@all" means every team. Anything else is a single team, looked up
    // through requireTeam.
    private List<Team> resolveTeams(CommandSender sender, String id) {
        // The token is compared case-insensitively; on "@all" the full team list is returned, or
        // null after the empty message.
        if (id.equalsIgnoreCase("@all")) {
            List<Team> all = TeamManager.getTeams();
            if (all.isEmpty()) {
                sender.sendMessage(ChatUtils.getMessage("team.list.empty", null));
                return null;
            }
            return all;
        }
        Team team = requireTeam(sender, id);
        if (team == null) return null;
        // A single team is wrapped in a one-element list so join and leave can loop the same way
        // in both cases.
        return List.of(team);
    }

    private String teamLabel(String id, List<Team> teams) {
        return (teams.size() == 1) ? teams.get(0).getId() : id.toLowerCase();
    }

    /**
     * Sends not_found itself and returns null, so callers only need to return when they see null.
     */
    private Team requireTeam(CommandSender sender, String id) {
        Team team = TeamManager.getTeam(id);
        if (team == null) {
            sender.sendMessage(ChatUtils.getMessage("team.error.not_found", null).replace("%team%", String.valueOf(id)));
        }
        return team;
    }

    // No target → the sender themselves, and that requires a player. Otherwise
    // resolve the selector/name and report the resolver's error on failure.
    private List<OfflinePlayer> resolveTargets(CommandSender sender, String token) {
        // A missing or blank token means the sender acts on themselves, which only a Player can
        // do; the console gets the target-required message.
        if (token == null || token.isBlank()) {
            if (sender instanceof Player player) {
                return List.of(player);
            }
            sender.sendMessage(ChatUtils.getMessage("team.target.required", null));
            return null;
        }
        // On failure the resolver supplies the message key, and the command only fills it in.
        TargetResolver.Result result = TargetResolver.resolve(token);
        if (result.failed()) {
            sender.sendMessage(ChatUtils.getMessage(result.errorKey, null)
                    .replace("%target%", token)
                    .replace("%team%", token.replace("@team:", "")));
            return null;
        }
        return result.players;
    }

    // A single target with a single change gets the named-player message;
    // anything else gets the bulk count.
    private String reportMessage(String singleKey, String bulkKey, List<OfflinePlayer> targets, int count, Team team) {
        // Both checks are needed: one target with one change names the player, and any other mix,
        // such as two targets with one change, gives the bulk count.
        if (count == 1 && targets.size() == 1) {
            return ChatUtils.getMessage(singleKey, null)
                    .replace("%member%", NameCache.getNameOrUnknown(targets.get(0).getUniqueId()))
                    .replace("%team%", team.getId());
        }
        return ChatUtils.getMessage(bulkKey, null)
                .replace("%count%", String.valueOf(count))
                .replace("%team%", team.getId());
    }
}
