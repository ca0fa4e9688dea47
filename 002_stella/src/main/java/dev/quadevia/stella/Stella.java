/*
 * Fabric mod entry point that loads Stella's config, name cache and teams from one data directory
 * and wires them to server lifecycle, command and connection events. The running server is kept in
 * a static field that is set when the server starts and cleared when it stops, and other classes
 * read it through getServer(). On start it seeds names, starts hooks and checks for updates. On
 * stop it shuts these down and clears the server reference. Each player join records the name,
 * hands the player to the hooks and may send operators an update notice.
 */
package dev.quadevia.stella;

import dev.quadevia.stella.cache.NameCache;
import dev.quadevia.stella.command.StellaCommand;
import dev.quadevia.stella.config.ConfigManager;
import dev.quadevia.stella.config.Messages;
import dev.quadevia.stella.hook.HookManager;
import dev.quadevia.stella.team.TeamManager;
import dev.quadevia.stella.update.UpdateManager;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Stella implements ModInitializer {

    public static final String MOD_ID = "stella";
    public static final Logger LOGGER = LoggerFactory.getLogger("Stella");

    /**
     * Written on lifecycle callbacks and read from other classes such as NameCache; volatile makes
     * each write visible to every thread that reads it.
     */
    private static volatile MinecraftServer server;

    @Override
    public void onInitialize() {
        // All three managers share this folder, for example the config directory plus "stella";
        // NameCache keeps names.json there.
        Path dataDir = FabricLoader.getInstance().getConfigDir().resolve(MOD_ID);
        ConfigManager.init(dataDir);
        NameCache.init(dataDir);
        TeamManager.init(dataDir);

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> StellaCommand.register(dispatcher));

        ServerLifecycleEvents.SERVER_STARTED.register(srv -> {
            // Must be set before seedOnline, because NameCache reads it through getServer() and
            // seeds nothing while it is null.
            server = srv;
            NameCache.seedOnline();
            HookManager.init();
            UpdateManager.check();
            LOGGER.info("Stella enabled — version {}.", modVersion());
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(srv -> {
            HookManager.shutdown();
            TeamManager.shutdown();
            NameCache.shutdown();
            // Cleared after the managers have shut down; from then on NameCache answers lookups
            // only from its own maps.
            server = null;
            LOGGER.info("Stella disabled.");
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, srv) -> {
            class_3222 player = handler.field_14140;
            // Records the name before the hooks run, so name lookups made during the join find it
            // in the local cache.
            NameCache.record(player.method_5667(), player.method_7334().getName());
            HookManager.handleJoin(player);
            notifyOpUpdate(player);
        });

        LOGGER.info("Stella initialized.");
    }

    /**
     * Re-reads config, teams and hooks in that order; the name cache is not reloaded.
     */
    public static void reload() {
        ConfigManager.reloadAll();
        TeamManager.reload();
        HookManager.reload();
    }

    public static MinecraftServer getServer() {
        return server;
    }

    /**
     * Falls back to "unknown" when Fabric has no mod container registered under MOD_ID.
     */
    public static String modVersion() {
        return FabricLoader.getInstance().getModContainer(MOD_ID)
                .map(c -> c.getMetadata().getVersion().getFriendlyString())
                .orElse("unknown");
    }

    private void notifyOpUpdate(class_3222 player) {
        // Nothing is sent when the update checker's notifyOps flag is off.
        if (!ConfigManager.get().updateChecker.notifyOps) return;
        // Only operators are told about a newer version.
        if (server == null || !server.method_3760().method_14569(player.method_7334())) return;
        // A message goes out only when a newer version is present, with %current% and %latest%
        // replaced in the update.available text.
        UpdateManager.getAvailable().ifPresent(latest ->
                player.method_7353(Messages.text("update.available",
                        "%current%", modVersion(), "%latest%", latest), false));
    }
}
