/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf;

import org.bukkit.command.CommandSender;

/** Who asks for completions, and the word typed so far. */
public class BukkitCommandCompletionContext {

    private final CommandSender sender;
    private final String input;

    BukkitCommandCompletionContext(CommandSender sender, String input) {
        this.sender = sender;
        this.input = input;
    }

    public CommandSender getSender() {
        return sender;
    }

    public String getInput() {
        return input;
    }
}
