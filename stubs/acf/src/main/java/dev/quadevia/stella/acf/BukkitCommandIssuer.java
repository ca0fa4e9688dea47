/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf;

import org.bukkit.command.CommandSender;

public class BukkitCommandIssuer implements CommandIssuer {

    private final CommandSender sender;

    BukkitCommandIssuer(CommandSender sender) {
        this.sender = sender;
    }

    @Override
    @SuppressWarnings("unchecked")
    public CommandSender getIssuer() {
        return sender;
    }

    @Override
    public void sendMessage(String message) {
        sender.sendMessage(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return sender.hasPermission(permission);
    }
}
