/*
 * Deprecated marker that extends IssuerAwareContextResolver without adding members, so every
 * instance is also an IssuerAwareContextResolver.
 */
package dev.quadevia.stella.acf.contexts;

import dev.quadevia.stella.acf.CommandExecutionContext;
import dev.quadevia.stella.acf.CommandIssuer;

@Deprecated
public interface SenderAwareContextResolver<T, C extends CommandExecutionContext<?, ? extends CommandIssuer>>
        extends
            IssuerAwareContextResolver<T, C> {}
