package dev.quadevia.stella;

import dev.quadevia.stella.acf.BukkitCommandCompletionContext;
import dev.quadevia.stella.acf.CommandCompletions;
import dev.quadevia.stella.acf.PaperCommandManager;
import dev.quadevia.stella.cache.NameCache;
import dev.quadevia.stella.cache.NameCacheListener;
import dev.quadevia.stella.command.CommandMessages;
import dev.quadevia.stella.command.StellaCommand;
import dev.quadevia.stella.config.ConfigManager;
import dev.quadevia.stella.hook.HookManager;
import dev.quadevia.stella.team.TargetResolver;
import dev.quadevia.stella.team.command.TeamCommand;
import dev.quadevia.stella.team.manager.TeamManager;
import dev.quadevia.stella.update.UpdateManager;
import dev.quadevia.stella.update.UpdateNotifyListener;
import dev.quadevia.stella.utils.LogsUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin's main class. Every manager is static and reads the instance through getInstance(),
 * so onEnable sets it first.
 */
public class Stella extends JavaPlugin {

    private static Stella instance;
    private static PaperCommandManager commandManager;

    public static Stella getInstance() {
        return instance;
    }

    public static PaperCommandManager getCommandManager() {
        return commandManager;
    }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        ConfigManager.reload();
        // The name cache loads before the teams, so team members already resolve to names.
        NameCache.init();
        TeamManager.init();

        commandManager = new PaperCommandManager(this);
        // Messages and number parsing are set up before any command can run.
        CommandMessages.setup();
        registerCompletions();
        commandManager.registerCommand(new StellaCommand());
        commandManager.registerCommand(new TeamCommand());

        getServer().getPluginManager().registerEvents(new NameCacheListener(), this);
        getServer().getPluginManager().registerEvents(new UpdateNotifyListener(), this);
        HookManager.init();
        UpdateManager.check();
        LogsUtils.sendStartupMessage();
    }

    @Override
    public void onDisable() {
        // Hooks go first so they stop reacting before the teams are saved.
        HookManager.shutdown();
        TeamManager.shutdown();
        NameCache.shutdown();
        LogsUtils.sendShutdownMessage();
    }

    /**
     * Rereads config.yml and messages.yml, then the teams, the name cache and the hooks.
     */
    public static void reload() {
        instance.reloadConfig();
        ConfigManager.reload();
        TeamManager.reload();
        NameCache.reload();
        HookManager.reload();
    }

    private void registerCompletions() {
        CommandCompletions<BukkitCommandCompletionContext> completions = commandManager.getCommandCompletions();
        completions.registerCompletion("teams", c -> TeamManager.getTeamIds());
        completions.registerCompletion("teams_all", c -> {
            List<String> out = new ArrayList<>();
            out.add("@all");
            out.addAll(TeamManager.getTeamIds());
            return out;
        });
        completions.registerCompletion("targets", c -> {
            List<String> out = new ArrayList<>(TargetResolver.completions());
            out.addAll(onlineNames());
            return out;
        });
        completions.registerCompletion("players", c -> onlineNames());
    }

    private static List<String> onlineNames() {
        List<String> names = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            names.add(player.getName());
        }
        return names;
    }
}
