/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** Named completion lists, used as @id in @CommandCompletion. */
public class CommandCompletions<C extends BukkitCommandCompletionContext> {

    @FunctionalInterface
    public interface CommandCompletionHandler<C> {
        Collection<String> getCompletions(C context) throws InvalidCommandArgument;
    }

    private final Map<String, CommandCompletionHandler<C>> handlers = new HashMap<>();

    public void registerCompletion(String id, CommandCompletionHandler<C> handler) {
        handlers.put(id.toLowerCase(Locale.ROOT), handler);
    }

    CommandCompletionHandler<C> get(String id) {
        return handlers.get(id.toLowerCase(Locale.ROOT));
    }
}
