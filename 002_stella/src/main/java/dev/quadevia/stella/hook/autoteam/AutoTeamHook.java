/*
 * Puts each joining player who has no team into a single configured team. canRegister copies the
 * team id and the op bypass flag from the config and passes only when the hook is enabled and the
 * team is not blank. onJoin then skips players who already have a team, and skips operators when
 * bypass is on.
 */
package dev.quadevia.stella.hook.autoteam;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.config.ConfigManager;
import dev.quadevia.stella.config.StellaConfig;
import dev.quadevia.stella.hook.Hook;
import dev.quadevia.stella.team.TeamManager;

import net.minecraft.class_3222;

public class AutoTeamHook extends Hook {

    private String teamId;
    private boolean opBypass;

    @Override
    public String id() {
        return "auto_team";
    }

    @Override
    public boolean canRegister() {
        // Values are captured here, so config changes take effect only when HookManager.reload
        // creates a new instance.
        StellaConfig.AutoTeam cfg = ConfigManager.get().hooks.autoTeam;
        this.teamId = cfg.team;
        this.opBypass = cfg.opBypass;
        return cfg.enabled && teamId != null && !teamId.isBlank();
    }

    @Override
    public void onJoin(class_3222 player) {
        if (opBypass && isOp(player)) return;
        // A non-null result means the player already belongs to a team, and that assignment is
        // kept.
        if (TeamManager.getTeamOf(player.method_5667()) != null) return;
        TeamManager.addMember(teamId, player.method_5667());
    }

    private boolean isOp(class_3222 player) {
        // Without a server reference the player counts as a non-operator, so the bypass does not
        // apply.
        return Stella.getServer() != null
                && Stella.getServer().method_3760().method_14569(player.method_7334());
    }
}
