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

@CommandAlias("stella")
@CommandPermission("stella.team")
public class TeamCommand extends BaseCommand {

    /** how many members the team info screen lists by name before summarising the rest */
    private static final int MEMBER_PREVIEW = 10;

    // -------- read-only --------

    @Subcommand("list")
    @CommandPermission("stella.team.list")
    public void onList(CommandSender sender) {
        // With no teams, the empty message is sent instead of the header and divider.
        if (TeamManager.getTeams().isEmpty()) {
            sender.sendMessage(ChatUtils.getMessage("team.list.empty", null));
            return;
        }

        sender.sendMessage(ChatUtils.getMessage("team.list.header", null));
        sender.sendMessage(ChatUtils.getMessage("team.list.divider", null));

        for (Team team : TeamManager.getTeams()) {
            sender.sendMessage(ChatUtils.getMessage("team.list.entry", null)
                    .replace("%team%", team.getId())
                    .replace("%color%", team.getColor())
                    .replace("%priority%", String.valueOf(team.getPriority()))
                    .replace("%members%", String.valueOf(team.getMembers().size())));
        }
    }

    @Subcommand("info")
    @CommandPermission("stella.team.list")
    public void onInfo(CommandSender sender) {
        // no args: the info section's own help screen
        sender.sendMessage(ChatUtils.getMessage("team.info.usage", null));
    }

    @Subcommand("info team")
    @CommandPermission("stella.team.list")
    @Syntax("<team>")
    @CommandCompletion("@teams")
    public void onInfoTeam(CommandSender sender, @Single String id) {
        // requireTeam already messages the sender, so callers only need to return on null.
        Team team = requireTeam(sender, id);
        if (team == null) return;

        showTeamInfo(sender, team);
    }

    @Subcommand("info player")
    @CommandPermission("stella.team.list")
    @Syntax("<player>")
    @CommandCompletion("@players")
    public void onInfoPlayer(CommandSender sender, @Single String name) {
        showPlayerInfo(sender, name);
    }

    /**
     * Render a one-screen summary of a team. At most {@link #MEMBER_PREVIEW}
     * members are listed by name via the name cache; if there are more, a
     * line with the number of hidden members follows.
     */
    private void showTeamInfo(CommandSender sender, Team team) {
        sender.sendMessage("");
        sender.sendMessage(ChatUtils.getMessage("team.info.header", null)
                .replace("%team%", team.getId())
                .replace("%color%", ChatUtils.formatColor(team.getColor())));
        sender.sendMessage(ChatUtils.getMessage("team.info.divider", null));

        infoLine(sender, "Display name", team.getDisplayName());
        infoLine(sender, "Color", colorSwatch(team.getColor()));
        infoLine(sender, "Priority", String.valueOf(team.getPriority()));

        int total = team.getMembers().size();
        infoLine(sender, "Members", String.valueOf(total));

        int shown = 0;

        for (UUID uuid : team.getMembers()) {
            // Stops the listing once MEMBER_PREVIEW names have been sent, however large the team
            // is.
            if (shown >= MEMBER_PREVIEW) break;
            sender.sendMessage(ChatUtils.getMessage("team.info.member", null)
                    .replace("%member%", NameCache.getNameOrUnknown(uuid)));
            shown++;
        }

        // Negative when the team has fewer members than the preview, so no summary line is sent.
        // For example, 14 members list 10 names and report 4 more, while 7 members give -3 and
        // nothing extra.
        int hidden = total - MEMBER_PREVIEW;

        if (hidden > 0) {
            sender.sendMessage(ChatUtils.getMessage("team.info.members_more", null)
                    .replace("%count%", String.valueOf(hidden)));
        }

        sender.sendMessage("");
    }

    /** Show every team a player belongs to; the first one is shown as the main team. */
    private void showPlayerInfo(CommandSender sender, String name) {
        UUID uuid = NameCache.resolveUuid(name);
        // An unknown name ends the command before any header is sent.
        if (uuid == null) {
            sender.sendMessage(ChatUtils.getMessage("team.target.unknown", null)
                    .replace("%target%", name));
            return;
        }

        String display = NameCache.getNameOrUnknown(uuid);
        List<Team> teams = TeamManager.getTeamsOf(uuid);

        sender.sendMessage("");
        sender.sendMessage(ChatUtils.getMessage("team.player.header", null)
                .replace("%member%", display));
        sender.sendMessage(ChatUtils.getMessage("team.player.divider", null));

        // The screen is still framed by its header and a trailing blank line when the player has
        // no teams.
        if (teams.isEmpty()) {
            sender.sendMessage(ChatUtils.getMessage("team.player.none", null)
                    .replace("%member%", display));
            sender.sendMessage("");
            return;
        }

        for (int i = 0; i < teams.size(); i++) {
            Team team = teams.get(i);
            // The first team returned by getTeamsOf is labelled as the main team, so that list's
            // order decides which one it is.
            String key = (i == 0) ? "team.player.main" : "team.player.entry";
            sender.sendMessage(ChatUtils.getMessage(key, null)
                    .replace("%team%", team.getId())
                    .replace("%color%", ChatUtils.formatColor(team.getColor()))
                    .replace("%priority%", String.valueOf(team.getPriority())));
        }

        sender.sendMessage("");
    }

    /** Uniform field/value row for the team info screen. */
    private void infoLine(CommandSender sender, String field, String value) {
        sender.sendMessage(ChatUtils.getMessage("team.info.line", null)
                .replace("%field%", field)
                .replace("%value%", value));
    }

    /** A swatch glyph in the team's own color followed by its hex code. */
    private String colorSwatch(String hex) {
        // The glyph takes the team's color and the fixed code recolors the hex digits after it.
        // For example, "#FF0000" becomes "#FF0000■ #C8D0E6FF0000" before formatting. The hex must
        // start with '#' for the digits to print without it.
        return ChatUtils.formatColor(hex + "■ #C8D0E6" + hex.replace("#", ""));
    }

    // -------- edit --------

    @Subcommand("create")
    @CommandPermission("stella.team.create")
    @Syntax("<name> [priority]")
    @CommandCompletion("<name> <priority>")
    public void onCreate(CommandSender sender, @Single String id, @Optional Integer priority) {
        // Checked first so that a duplicate id gets its own message instead of the invalid one.
        if (TeamManager.exists(id)) {
            sender.sendMessage(ChatUtils.getMessage("team.create.exists", null).replace("%team%", id));
            return;
        }

        // Without a priority argument, createTeam picks the priority itself.
        Team team = priority != null ? TeamManager.createTeam(id, priority) : TeamManager.createTeam(id);

        // A null result after the exists check is reported as an invalid id.
        if (team == null) {
            sender.sendMessage(ChatUtils.getMessage("team.create.invalid", null).replace("%team%", String.valueOf(id)));
            return;
        }

        sender.sendMessage(ChatUtils.getMessage("team.create.success", null).replace("%team%", team.getId()));
    }

    @Subcommand("delete")
    @CommandPermission("stella.team.delete")
    @Syntax("<team>")
    @CommandCompletion("@teams")
    public void onDelete(CommandSender sender, @Single String id) {
        if (!TeamManager.deleteTeam(id)) {
            sender.sendMessage(ChatUtils.getMessage("team.error.not_found", null).replace("%team%", id));
            return;
        }

        // The id is lowercased in the success message.
        sender.sendMessage(ChatUtils.getMessage("team.delete.success", null).replace("%team%", id.toLowerCase()));
    }

    @Subcommand("add")
    @CommandPermission("stella.team.add")
    @Syntax("<team> [target]")
    @CommandCompletion("@teams @targets")
    public void onAdd(CommandSender sender, @Single String id, @Optional @Single String target) {
        Team team = requireTeam(sender, id);
        if (team == null) return;

        List<OfflinePlayer> targets = resolveTargets(sender, target);
        if (targets == null) return;

        List<UUID> changed = new ArrayList<>();

        for (OfflinePlayer p : targets) {
            // Only targets whose membership actually changed are counted, so players already in
            // the team are skipped without a message.
            if (TeamManager.addMember(team.getId(), p.getUniqueId())) changed.add(p.getUniqueId());
        }

        if (changed.isEmpty()) {
            sender.sendMessage(ChatUtils.getMessage("team.add.none", null).replace("%team%", team.getId()));
            return;
        }

        sender.sendMessage(reportMessage("team.add.success", "team.add.bulk", targets, changed.size(), team));
    }

    @Subcommand("remove")
    @CommandPermission("stella.team.remove")
    @Syntax("<team> [target]")
    @CommandCompletion("@teams @targets")
    public void onRemove(CommandSender sender, @Single String id, @Optional @Single String target) {
        Team team = requireTeam(sender, id);
        if (team == null) return;

        List<OfflinePlayer> targets = resolveTargets(sender, target);
        if (targets == null) return;

        List<UUID> changed = new ArrayList<>();

        for (OfflinePlayer p : targets) {
            // Targets that were not members are skipped, and the count covers only real removals.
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

        // The name is not @Single, so it can take the remaining arguments and may contain spaces.
        TeamManager.setDisplayName(team.getId(), name);
        sender.sendMessage(ChatUtils.getMessage("team.set.name", null)
                .replace("%team%", team.getId()).replace("%value%", name));
    }

    @Subcommand("setcolor")
    @CommandPermission("stella.team.setcolor")
    @Syntax("<team> <#hex>")
    @CommandCompletion("@teams <#hex>")
    public void onSetColor(CommandSender sender, @Single String id, @Single String color) {
        Team team = requireTeam(sender, id);
        if (team == null) return;

        // The whole string must match: a leading '#' and exactly six hex digits. "#fff" and
        // "FF0000" are rejected. Because this runs after the team lookup, an unknown team is
        // reported before a bad color.
        if (!color.matches("#[A-Fa-f0-9]{6}")) {
            sender.sendMessage(ChatUtils.getMessage("team.set.color_invalid", null).replace("%value%", color));
            return;
        }

        TeamManager.setColor(team.getId(), color);
        sender.sendMessage(ChatUtils.getMessage("team.set.color", null)
                .replace("%team%", team.getId()).replace("%value%", color));
    }

    @Subcommand("setpriority")
    @CommandPermission("stella.team.setpriority")
    @Syntax("<team> <priority>")
    @CommandCompletion("@teams <priority>")
    public void onSetPriority(CommandSender sender, @Single String id, int priority) {
        Team team = requireTeam(sender, id);
        if (team == null) return;

        TeamManager.setPriority(team.getId(), priority);
        sender.sendMessage(ChatUtils.getMessage("team.set.priority", null)
                .replace("%team%", team.getId()).replace("%value%", String.valueOf(priority)));
    }

    // -------- helpers --------

    /** Resolve a team by id, messaging + returning null if missing. */
    private Team requireTeam(CommandSender sender, String id) {
        Team team = TeamManager.getTeam(id);

        if (team == null) {
            sender.sendMessage(ChatUtils.getMessage("team.error.not_found", null).replace("%team%", String.valueOf(id)));
        }

        return team;
    }

    /**
     * Resolve the optional [target] argument into players. A missing
     * target defaults to the sender (and requires it to be a player).
     * Returns null and messages the sender on any failure.
     */
    private List<OfflinePlayer> resolveTargets(CommandSender sender, String token) {
        // A blank token is treated the same as an omitted one.
        if (token == null || token.isBlank()) {
            // With no target, the sender acts on itself, so a console sender must always name a
            // target.
            if (sender instanceof Player player) return List.of(player);

            sender.sendMessage(ChatUtils.getMessage("team.target.required", null));
            return null;
        }

        TargetResolver.Result result = TargetResolver.resolve(token);

        if (result.failed()) {
            sender.sendMessage(ChatUtils.getMessage(result.errorKey, null)
                    .replace("%target%", token)
                    .replace("%team%", token.replace("@team:", "")));
            return null;
        }

        return result.players;
    }

    /** Single-vs-bulk report message for add/remove. */
    private String reportMessage(String singleKey, String bulkKey, List<OfflinePlayer> targets, int count, Team team) {
        // The single-member wording is used only when exactly one target was given and it changed.
        // If several targets were given and only one changed, the bulk wording is used with a
        // count of 1.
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
