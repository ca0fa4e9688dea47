/*
 * Is offered for registration only when the PlaceholderAPI soft dependency is detected; enabling
 * builds and registers a new StellaExpansion.
 */
package dev.quadevia.stella.hook.papi;

import dev.quadevia.stella.hook.Hook;
import dev.quadevia.stella.utils.SoftDependency;

/** Registers Stella's PlaceholderAPI expansion when PlaceholderAPI is present. */
public class PlaceholderHook extends Hook {

    @Override
    public String id() {
        return "placeholderapi";
    }

    @Override
    public boolean canRegister() {
        return SoftDependency.PLACEHOLDERAPI.isPresent();
    }

    @Override
    public void enable() {
        new StellaExpansion().register();
    }
}
