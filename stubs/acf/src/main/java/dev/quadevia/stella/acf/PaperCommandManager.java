/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf;

import dev.quadevia.stella.acf.annotation.CommandAlias;
import dev.quadevia.stella.acf.annotation.CommandPermission;
import dev.quadevia.stella.acf.annotation.Default;
import dev.quadevia.stella.acf.annotation.Subcommand;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Registers command classes into the server's command map. Classes with the same alias share
 * one root command.
 */
public class PaperCommandManager {

    private final JavaPlugin plugin;
    private final CommandContexts<BukkitCommandExecutionContext> contexts = new CommandContexts<>();
    private final CommandCompletions<BukkitCommandCompletionContext> completions = new CommandCompletions<>();
    private final BukkitLocales locales = new BukkitLocales();
    private final Map<String, BukkitRootCommand> roots = new HashMap<>();

    public PaperCommandManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void registerCommand(BaseCommand command) {
        Class<?> type = command.getClass();
        CommandAlias alias = type.getAnnotation(CommandAlias.class);
        CommandPermission classPermission = type.getAnnotation(CommandPermission.class);
        for (String name : alias.value().split("\\|")) {
            BukkitRootCommand root = roots.computeIfAbsent(name.toLowerCase(Locale.ROOT), n -> {
                BukkitRootCommand created = new BukkitRootCommand(this, n);
                plugin.getServer().getCommandMap().register(plugin.getName(), created);
                return created;
            });
            // Only the class-level @CommandAlias and the @Subcommand and @Default on methods are
            // read. A method-level @CommandAlias or a class-level @Subcommand is ignored here,
            // while ACF turns these into extra root commands and subcommand prefixes.
            for (Method method : type.getMethods()) {
                Subcommand sub = method.getAnnotation(Subcommand.class);
                if (sub != null) root.add(command, method, sub.value(), classPermission);
                if (method.isAnnotationPresent(Default.class)) root.add(command, method, "", classPermission);
            }
        }
    }

    public CommandContexts<BukkitCommandExecutionContext> getCommandContexts() {
        return contexts;
    }

    public CommandCompletions<BukkitCommandCompletionContext> getCommandCompletions() {
        return completions;
    }

    public BukkitLocales getLocales() {
        return locales;
    }
}
