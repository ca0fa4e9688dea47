/*
 * Marker subtype of ContextResolver with no members of its own, so an instance differs from a
 * plain resolver by type alone.
 */
package dev.quadevia.stella.acf.contexts;

import dev.quadevia.stella.acf.CommandExecutionContext;
import dev.quadevia.stella.acf.CommandIssuer;

public interface IssuerOnlyContextResolver<T, C extends CommandExecutionContext<?, ? extends CommandIssuer>>
        extends
            ContextResolver<T, C> {}
