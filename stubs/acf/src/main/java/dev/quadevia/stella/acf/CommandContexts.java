/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf;

import dev.quadevia.stella.acf.contexts.ContextResolver;

import java.util.HashMap;
import java.util.Map;

/** How a parameter of each type is read from the arguments; looked up by exact class. */
public class CommandContexts<R extends CommandExecutionContext<?, ? extends CommandIssuer>> {

    private final Map<Class<?>, ContextResolver<?, R>> resolvers = new HashMap<>();

    public <T> void registerContext(Class<T> type, ContextResolver<T, R> resolver) {
        resolvers.put(type, resolver);
    }

    ContextResolver<?, R> getResolver(Class<?> type) {
        return resolvers.get(type);
    }
}
