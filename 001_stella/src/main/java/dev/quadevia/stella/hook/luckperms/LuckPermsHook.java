/*
 * Keeps each player's LuckPerms group inheritance in line with their team memberships, using a
 * team-to-group map from the config. enable takes the API, loads the map and syncs every online
 * player; later syncs arrive through onMembershipChange.
 */
package dev.quadevia.stella.hook.luckperms;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.hook.Hook;
import dev.quadevia.stella.team.Team;
import dev.quadevia.stella.team.manager.TeamManager;
import dev.quadevia.stella.utils.SoftDependency;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.node.types.InheritanceNode;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class LuckPermsHook extends Hook {

    private LuckPerms luckPerms;
    /**
     * Maps a team id, lowercased with Locale.ROOT, to a group name; entries whose group is blank
     * or missing are left out.
     */
    private final Map<String, String> teamGroups = new HashMap<>();

    @Override
    public String id() {
        return "luckperms";
    }

    @Override
    public boolean canRegister() {
        return Stella.getInstance().getConfig().getBoolean("hooks.luckperms.enabled", false)
                && SoftDependency.LUCKPERMS.isPresent();
    }

    @Override
    public void enable() {
        this.luckPerms = LuckPermsProvider.get();
        loadMap();
        for (Player player : Bukkit.getOnlinePlayers()) {
            onMembershipChange(player.getUniqueId());
        }
    }

    private void loadMap() {
        teamGroups.clear();
        ConfigurationSection section = Stella.getInstance().getConfig().getConfigurationSection("hooks.luckperms.team_groups");
        if (section == null) return;

        for (String teamId : section.getKeys(false)) {
            String group = section.getString(teamId);
            if (group == null || group.isBlank()) continue;
            // A key written as RedTeam is stored as redteam, so it only matches a team whose getId
            // returns exactly redteam.
            teamGroups.put(teamId.toLowerCase(Locale.ROOT), group);
        }
    }

    @Override
    public void onMembershipChange(UUID uuid) {
        // Does nothing before enable has set luckPerms, or when no team is mapped.
        if (luckPerms == null || teamGroups.isEmpty()) return;

        Set<String> memberOf = new HashSet<>();
        for (Team team : TeamManager.getTeamsOf(uuid)) {
            memberOf.add(team.getId());
        }

        // Grant the mapped group for each team the player belongs to, revoke the rest
        luckPerms.getUserManager().modifyUser(uuid, user -> {
            // Every mapped group is set on each call, not only the ones that changed: with red→vip
            // and blue→member, a player who is only in red gets the vip node added and the member
            // node removed.
            for (Map.Entry<String, String> entry : teamGroups.entrySet()) {
                InheritanceNode node = InheritanceNode.builder(entry.getValue()).build();
                if (memberOf.contains(entry.getKey())) {
                    user.data().add(node);
                } else {
                    user.data().remove(node);
                }
            }
        });
    }
}
