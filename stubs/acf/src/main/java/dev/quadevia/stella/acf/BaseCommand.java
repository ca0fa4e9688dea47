/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf;

/**
 * A command class: its @CommandAlias names the root command, and each @Subcommand or @Default
 * method is one of its commands.
 */
public abstract class BaseCommand {
}
