/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf;

import dev.quadevia.stella.acf.annotation.CommandCompletion;
import dev.quadevia.stella.acf.annotation.CommandPermission;
import dev.quadevia.stella.acf.annotation.Optional;
import dev.quadevia.stella.acf.annotation.Single;
import dev.quadevia.stella.acf.annotation.Syntax;
import dev.quadevia.stella.acf.contexts.ContextResolver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * One root command and the methods under it. The longest subcommand that the arguments start
 * with wins ("info team" over "info"); @Default runs when no argument is given.
 */
class BukkitRootCommand extends Command {

    private record Registered(BaseCommand owner, Method method, String[] words, List<String> permissions) {
    }

    private final PaperCommandManager manager;
    private final List<Registered> commands = new ArrayList<>();

    BukkitRootCommand(PaperCommandManager manager, String name) {
        super(name);
        this.manager = manager;
    }

    void add(BaseCommand owner, Method method, String subcommand, CommandPermission classPermission) {
        List<String> permissions = new ArrayList<>();
        if (classPermission != null) permissions.add(classPermission.value());
        CommandPermission own = method.getAnnotation(CommandPermission.class);
        if (own != null) permissions.add(own.value());
        String[] words = subcommand.isBlank() ? new String[0] : subcommand.trim().toLowerCase(Locale.ROOT).split(" +");
        commands.add(new Registered(owner, method, words, permissions));
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] typed) {
        BukkitCommandIssuer issuer = new BukkitCommandIssuer(sender);
        List<String> args = new ArrayList<>(Arrays.asList(typed));
        args.removeIf(String::isEmpty);
        Registered match = null;
        for (Registered c : commands) {
            // A @Default method fits here only when no arguments are left, so any words that match
            // no subcommand end in the unknown-command error. ACF instead hands such arguments to
            // a @CatchUnknown or default method.
            boolean fits = c.words().length == 0 ? args.isEmpty() : startsWith(args, c.words(), c.words().length);
            if (fits && (match == null || c.words().length > match.words().length)) match = c;
        }
        if (match == null) {
            error(issuer, manager.getLocales().getMessage(MessageKeys.UNKNOWN_COMMAND));
            return true;
        }
        if (!permitted(sender, match)) {
            error(issuer, manager.getLocales().getMessage(MessageKeys.PERMISSION_DENIED));
            return true;
        }
        List<String> rest = new ArrayList<>(args.subList(match.words().length, args.size()));
        try {
            match.method().invoke(match.owner(), arguments(issuer, match, label, rest));
        } catch (InvalidCommandArgument e) {
            error(issuer, e.getMessage());
            if (e.showSyntax()) error(issuer, syntax(match, label));
        } catch (InvocationTargetException e) {
            // An InvalidCommandArgument thrown inside the command method itself arrives here
            // wrapped, so it is rethrown and the issuer gets no message. ACF shows the message of
            // such exceptions from command bodies too.
            if (e.getCause() instanceof RuntimeException r) throw r;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** Fills the method's parameters from the issuer and the remaining arguments. */
    private Object[] arguments(BukkitCommandIssuer issuer, Registered c, String label, List<String> args) {
        Parameter[] params = c.method().getParameters();
        Object[] values = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            Parameter p = params[i];
            Class<?> type = p.getType();
            if (i == 0 && CommandSender.class.isAssignableFrom(type)) {
                if (!type.isInstance(issuer.getIssuer())) {
                    throw new InvalidCommandArgument(manager.getLocales().getMessage(MessageKeys.NOT_ALLOWED_ON_CONSOLE), false);
                }
                values[i] = issuer.getIssuer();
            } else if (args.isEmpty()) {
                if (!p.isAnnotationPresent(Optional.class)) throw new InvalidCommandArgument(syntax(c, label), false);
            } else if (type == String.class) {
                boolean rest = i == params.length - 1 && !p.isAnnotationPresent(Single.class);
                values[i] = rest ? String.join(" ", args) : args.remove(0);
                if (rest) args.clear();
            } else {
                ContextResolver<?, BukkitCommandExecutionContext> resolver = manager.getCommandContexts().getResolver(type);
                if (resolver == null) throw new IllegalStateException("No context resolver for " + type.getName());
                values[i] = resolver.getContext(new BukkitCommandExecutionContext(issuer, args));
            }
        }
        return values;
    }

    private String syntax(Registered c, String label) {
        Syntax syntax = c.method().getAnnotation(Syntax.class);
        String command = ("/" + label + " " + String.join(" ", c.words())).trim();
        return manager.getLocales().getMessage(MessageKeys.INVALID_SYNTAX)
                .replace("{command}", command)
                .replace("{syntax}", syntax != null ? syntax.value() : "");
    }

    private void error(CommandIssuer issuer, String message) {
        issuer.sendMessage(manager.getLocales().getMessage(MessageKeys.ERROR_PREFIX).replace("{message}", message));
    }

    /** Subcommand words while the last typed word is one of them, then the method's completions. */
    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        String last = args[args.length - 1];
        int before = args.length - 1;
        Set<String> out = new LinkedHashSet<>();
        for (Registered c : commands) {
            if (!permitted(sender, c)) continue;
            int words = c.words().length;
            if (before < words) {
                if (startsWith(Arrays.asList(args), c.words(), before)) out.add(c.words()[before]);
            } else if (startsWith(Arrays.asList(args), c.words(), words)) {
                CommandCompletion completion = c.method().getAnnotation(CommandCompletion.class);
                String[] tokens = completion != null ? completion.value().split(" ") : new String[0];
                if (before - words < tokens.length) out.addAll(complete(sender, tokens[before - words], last));
            }
        }
        List<String> matching = new ArrayList<>();
        for (String s : out) {
            if (s.toLowerCase(Locale.ROOT).startsWith(last.toLowerCase(Locale.ROOT))) matching.add(s);
        }
        return matching;
    }

    private Collection<String> complete(CommandSender sender, String token, String input) {
        if (!token.startsWith("@")) return Arrays.asList(token.split("\\|"));
        CommandCompletions.CommandCompletionHandler<BukkitCommandCompletionContext> handler =
                manager.getCommandCompletions().get(token.substring(1));
        // An @id with no registered handler gives no completions in this stub. ACF's Bukkit
        // manager also ships built-in ids such as @players.
        return handler != null ? handler.getCompletions(new BukkitCommandCompletionContext(sender, input)) : List.of();
    }

    private static boolean permitted(CommandSender sender, Registered c) {
        for (String permission : c.permissions()) {
            if (!sender.hasPermission(permission)) return false;
        }
        return true;
    }

    private static boolean startsWith(List<String> args, String[] words, int count) {
        if (args.size() < count) return false;
        for (int i = 0; i < count; i++) {
            if (!args.get(i).equalsIgnoreCase(words[i])) return false;
        }
        return true;
    }
}
