/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf;

import java.util.List;

public class BukkitCommandExecutionContext extends CommandExecutionContext<BukkitCommandExecutionContext, BukkitCommandIssuer> {

    BukkitCommandExecutionContext(BukkitCommandIssuer issuer, List<String> args) {
        super(issuer, args);
    }
}
