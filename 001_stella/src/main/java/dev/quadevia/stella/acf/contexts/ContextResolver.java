/*
 * Functional interface that turns a command execution context into a value of type T, or throws
 * InvalidCommandArgument when the context cannot produce one.
 */
package dev.quadevia.stella.acf.contexts;

import dev.quadevia.stella.acf.CommandExecutionContext;
import dev.quadevia.stella.acf.CommandIssuer;
import dev.quadevia.stella.acf.InvalidCommandArgument;

@FunctionalInterface
public interface ContextResolver<T, C extends CommandExecutionContext<?, ? extends CommandIssuer>> {
    T getContext(C context)
            throws InvalidCommandArgument;
}
