/*
 * Puts a joining player into a configured default team when they belong to none. canRegister fills
 * teamId and opBypass from the config, so it must run before onJoin; it allows registration only
 * when hooks.auto_team.enabled is true and the team id is non-blank.
 */
package dev.quadevia.stella.hook.autoteam;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.hook.Hook;
import dev.quadevia.stella.team.manager.TeamManager;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class AutoTeamHook extends Hook {

    private static final String BYPASS_PERMISSION = "stella.autoteam.bypass";

    private String teamId;
    private boolean opBypass;

    @Override
    public String id() {
        return "auto_team";
    }

    @Override
    public boolean canRegister() {
        FileConfiguration config = Stella.getInstance().getConfig();
        this.teamId = config.getString("hooks.auto_team.team", "");
        this.opBypass = config.getBoolean("hooks.auto_team.op_bypass", false);
        return config.getBoolean("hooks.auto_team.enabled", false) && teamId != null && !teamId.isBlank();
    }

    @Override
    public void onJoin(Player player) {
        // Ops are skipped only when op_bypass is on, while the bypass permission skips anyone.
        if (opBypass && player.isOp()) return;
        if (player.hasPermission(BYPASS_PERMISSION)) return;
        if (TeamManager.getTeamOf(player.getUniqueId()) != null) return;

        TeamManager.addMember(teamId, player.getUniqueId());
    }
}
