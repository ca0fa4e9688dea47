/*
 * Root /stella command, gated by stella.admin at class level, with a help page and a reload
 * action. @Default together with @Subcommand("help") makes both a bare /stella and /stella help
 * print the same page.
 */
package dev.quadevia.stella.command;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.acf.BaseCommand;
import dev.quadevia.stella.acf.annotation.CommandAlias;
import dev.quadevia.stella.acf.annotation.CommandPermission;
import dev.quadevia.stella.acf.annotation.Default;
import dev.quadevia.stella.acf.annotation.Subcommand;
import dev.quadevia.stella.utils.ChatUtils;

import java.util.List;

import org.bukkit.command.CommandSender;

@CommandAlias("stella")
@CommandPermission("stella.admin")
public class StellaCommand extends BaseCommand {

    @Default
    @Subcommand("help")
    public void onHelp(CommandSender sender) {
        // Each entry becomes one chat message, and the empty strings at both ends give blank
        // spacer lines. The entries mix hex tokens such as #A9C8FF with &-style codes, which
        // ChatUtils.formatColor turns into colors line by line.
        List<String> lines = List.of(
                "", " #A9C8FF&ls\u03c4ell\u03b1 #5B86D9\u2219  #7ea4ed&l\u1d04\u1d0f\u1d0d\u1d0d\u1d00\u0274\u1d05s",
                " #5B86D9&m                                          &r",
                 " #5B86D9\u2219 #A9C8FF/stella list #C8D0E6- #E5E7EBList all teams",
                 " #5B86D9\u2219 #A9C8FF/stella info team <team> #C8D0E6- #E5E7EBShow a team's details",
                 " #5B86D9\u2219 #A9C8FF/stella info player <player> #C8D0E6- #E5E7EBShow a player's teams",
                 " #5B86D9\u2219 #A9C8FF/stella create <id> [priority] #C8D0E6- #E5E7EBCreate a team",
                 " #5B86D9\u2219 #A9C8FF/stella delete <team> #C8D0E6- #E5E7EBDelete a team \u2014 <team> may be @all",
                 " #5B86D9\u2219 #A9C8FF/stella join <team> [target] #C8D0E6- #E5E7EBAdd member(s) \u2014 <team> @all \u00b7 target @all @online @team:<id>",
                 " #5B86D9\u2219 #A9C8FF/stella leave <team> [target] #C8D0E6- #E5E7EBRemove member(s) \u2014 <team> @all \u00b7 target @all @online @team:<id>",
                 " #5B86D9\u2219 #A9C8FF/stella setname <team> <name> #C8D0E6- #E5E7EBSet display name",
                 " #5B86D9\u2219 #A9C8FF/stella setcolor <team> <#hex> #C8D0E6- #E5E7EBSet color",
                 " #5B86D9\u2219 #A9C8FF/stella setpriority <team> <n> #C8D0E6- #E5E7EBSet priority",
                 " #5B86D9\u2219 #A9C8FF/stella reload #C8D0E6- #E5E7EBReload configuration",
                ""
        );
        for (String line : lines) {
            sender.sendMessage(ChatUtils.formatColor(line));
        }
    }

    /**
     * Declares stella.reload alongside the class-level stella.admin. The confirmation is sent only
     * after Stella.reload() returns, so an exception thrown during reload skips the message.
     */
    @Subcommand("reload")
    @CommandPermission("stella.reload")
    public void onReload(CommandSender sender) {
        Stella.reload();
        sender.sendMessage(ChatUtils.getMessage("reload.success", null));
    }
}
