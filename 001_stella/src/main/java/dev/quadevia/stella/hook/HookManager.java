/*
 * Keeps a static list of active integration hooks and fans plugin events out to them. init builds
 * the candidates in a fixed order, keeps those whose canRegister passes and whose enable returns
 * normally, then registers the join listener. Each event runs on every active hook in that order
 * through safe, so a failing hook is logged and the rest still run. reload is shutdown followed by
 * init, which empties the shared list and listener before filling them again.
 */
package dev.quadevia.stella.hook;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.hook.autoteam.AutoTeamHook;
import dev.quadevia.stella.hook.luckperms.LuckPermsHook;
import dev.quadevia.stella.hook.minecraft.MinecraftTeamHook;
import dev.quadevia.stella.hook.papi.PlaceholderHook;
import dev.quadevia.stella.team.Team;
import dev.quadevia.stella.utils.SoftDependency;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public final class HookManager {

    private static final List<Hook> active = new ArrayList<>();
    private static HookJoinListener joinListener;

    private HookManager() {
    }

    public static void init() {
        Stella plugin = Stella.getInstance();

        logSoftDependencies(plugin);

        List<Hook> all = List.of(
                new PlaceholderHook(),
                new LuckPermsHook(),
                new MinecraftTeamHook(),
                new AutoTeamHook()
        );

        for (Hook hook : all) {
            try {
                // A hook that throws from canRegister or enable is logged and left out of active,
                // so disable is never called for it.
                if (!hook.canRegister()) continue;
                hook.enable();
                active.add(hook);
                plugin.getLogger().info("Hook enabled: " + hook.id());
            } catch (Throwable t) {
                plugin.getLogger().warning("Failed to enable hook '" + hook.id() + "': " + t.getMessage());
            }
        }

        // init adds to active without clearing it, which is why reload runs shutdown first.
        joinListener = new HookJoinListener();
        plugin.getServer().getPluginManager().registerEvents(joinListener, plugin);
    }

    private static void logSoftDependencies(Stella plugin) {
        StringBuilder sb = new StringBuilder("Soft dependencies:");
        for (SoftDependency dep : SoftDependency.values()) {
            sb.append(' ').append(dep.pluginName())
                    .append(dep.isPresent() ? " ✓" : " ✗");
        }
        plugin.getLogger().info(sb.toString());
    }

    /**
     * Errors from disable are dropped so that every hook still gets its call and the list is still
     * cleared. The null check lets shutdown run before init, or twice, without error.
     */
    public static void shutdown() {
        for (Hook hook : active) {
            try {
                hook.disable();
            } catch (Throwable ignored) {
            }
        }
        active.clear();
        if (joinListener != null) {
            HandlerList.unregisterAll(joinListener);
            joinListener = null;
        }
    }

    public static void reload() {
        shutdown();
        init();
    }

    static void handleJoin(Player player) {
        for (Hook hook : active) safe(hook, () -> hook.onJoin(player));

        // onJoin runs on all hooks before the membership update, so a team that AutoTeamHook
        // assigns on join is already in place when LuckPermsHook syncs groups.
        membershipChanged(player.getUniqueId());
    }

    public static void membershipChanged(UUID player) {
        for (Hook hook : active) safe(hook, () -> hook.onMembershipChange(player));
    }

    public static void membershipChanged(Collection<UUID> players) {
        for (UUID uuid : players) membershipChanged(uuid);
    }

    public static void teamChanged(Team team) {
        for (Hook hook : active) safe(hook, () -> hook.onTeamChange(team));
    }

    private static void safe(Hook hook, Runnable action) {
        try {
            action.run();
        } catch (Throwable t) {
            Stella.getInstance().getLogger().warning("Hook '" + hook.id() + "' error: " + t.getMessage());
        }
    }
}
