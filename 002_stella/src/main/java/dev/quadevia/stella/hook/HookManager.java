/*
 * Holds the static list of enabled hooks and passes server events to them. init builds fresh
 * candidate hooks, keeps each one whose canRegister passes and whose enable returns, and records
 * when placeholders have been registered. shutdown disables and clears the list, and reload runs
 * shutdown and then init. Each event call is wrapped, so a failing hook is logged without stopping
 * the others.
 */
package dev.quadevia.stella.hook;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.hook.autoteam.AutoTeamHook;
import dev.quadevia.stella.hook.placeholder.PlaceholderHook;
import dev.quadevia.stella.hook.scoreboard.ScoreboardHook;
import dev.quadevia.stella.team.Team;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;

public final class HookManager {

    /**
     * Filled by init and emptied by shutdown; because reload clears the list first, it holds only
     * one instance of each hook.
     */
    private static final List<Hook> active = new ArrayList<>();
    /**
     * shutdown never resets this flag, so after the first successful registration, later init
     * calls leave the placeholder hook out.
     */
    private static boolean placeholdersRegistered;

    private HookManager() {}

    public static void init() {
        // New instances are created on every init, so AutoTeamHook reads its config again in
        // canRegister after a reload.
        List<Hook> all = new ArrayList<>(List.of(
                new ScoreboardHook(),
                new AutoTeamHook()
        ));
        // placeholders are registered only once, even across reloads
        if (FabricLoader.getInstance().isModLoaded("placeholder-api") && !placeholdersRegistered) {
            all.add(new PlaceholderHook());
        }

        for (Hook hook : all) {
            try {
                if (!hook.canRegister()) continue;
                hook.enable();
                // A hook is added only after enable returns, so a hook whose enable throws is left
                // out.
                active.add(hook);
                if (hook instanceof PlaceholderHook) placeholdersRegistered = true;
                Stella.LOGGER.info("Hook enabled: {}", hook.id());
            } catch (Throwable t) {
                Stella.LOGGER.warn("Failed to enable hook '{}': {}", hook.id(), t.getMessage());
            }
        }
    }

    public static void shutdown() {
        for (Hook hook : active) {
            try {
                // Failures are discarded so every hook still gets its disable call before the list
                // is cleared.
                hook.disable();
            } catch (Throwable ignored) {
            }
        }
        active.clear();
    }

    public static void reload() {
        shutdown();
        init();
    }

    public static void handleJoin(class_3222 player) {
        for (Hook hook : active) safe(hook, () -> hook.onJoin(player));
        // This runs after every onJoin, so a team assigned by AutoTeamHook is already in place
        // when hooks see the membership change.
        membershipChanged(player.method_5667());
    }

    public static void membershipChanged(UUID player) {
        for (Hook hook : active) safe(hook, () -> hook.onMembershipChange(player));
    }

    public static void membershipChanged(Collection<UUID> players) {
        for (UUID p : players) membershipChanged(p);
    }

    public static void teamChanged(Team team) {
        for (Hook hook : active) safe(hook, () -> hook.onTeamChange(team));
    }

    /**
     * Only the hook id and the message are logged, without a stack trace.
     */
    private static void safe(Hook hook, Runnable action) {
        try {
            action.run();
        } catch (Throwable t) {
            Stella.LOGGER.warn("Hook '{}' error: {}", hook.id(), t.getMessage());
        }
    }
}
