/*
 * Overrides the command framework's English error texts and its number argument parsers with
 * versions built from the message config. Both setup steps fetch Stella's command manager, so
 * setup can only run once that manager exists. The locale texts are read once when they are
 * registered, while numberError reads its template again on every failed parse.
 */
package dev.quadevia.stella.command;

import dev.quadevia.stella.Stella;
import dev.quadevia.stella.acf.BukkitCommandExecutionContext;
import dev.quadevia.stella.acf.BukkitLocales;
import dev.quadevia.stella.acf.CommandContexts;
import dev.quadevia.stella.acf.InvalidCommandArgument;
import dev.quadevia.stella.acf.MessageKeys;
import dev.quadevia.stella.acf.MinecraftMessageKeys;
import dev.quadevia.stella.config.ConfigManager;
import dev.quadevia.stella.utils.ChatUtils;

import java.util.Locale;

public final class CommandMessages {

    private CommandMessages() {
    }

    public static void setup() {
        registerMessages();
        registerNumberContexts();
    }

    private static void registerMessages() {
        BukkitLocales locales = Stella.getCommandManager().getLocales();

        // The error prefix is reduced to the bare message, so an error shows only the text that
        // acfMessage built.
        locales.addMessage(Locale.ENGLISH, MessageKeys.ERROR_PREFIX, "{message}");
        locales.addMessage(Locale.ENGLISH, MessageKeys.INVALID_SYNTAX, acfMessage("stella.error.syntax"));
        locales.addMessage(Locale.ENGLISH, MessageKeys.PERMISSION_DENIED, acfMessage("stella.error.no_permission"));
        locales.addMessage(Locale.ENGLISH, MessageKeys.NOT_ALLOWED_ON_CONSOLE, acfMessage("stella.error.not_in_game"));
        locales.addMessage(Locale.ENGLISH, MessageKeys.MUST_BE_A_NUMBER, acfMessage("stella.error.invalid_number"));
        locales.addMessage(Locale.ENGLISH, MinecraftMessageKeys.NO_PLAYER_FOUND_SERVER, acfMessage("stella.error.player_not_online"));
        locales.addMessage(Locale.ENGLISH, MessageKeys.UNKNOWN_COMMAND, acfMessage("stella.error.unknown_command"));
    }

    private static void registerNumberContexts() {
        CommandContexts<BukkitCommandExecutionContext> contexts = Stella.getCommandManager().getCommandContexts();

        // Primitive and boxed forms are both registered so that every numeric parameter goes
        // through the parsers below; each lambda consumes exactly one argument.
        contexts.registerContext(float.class, c -> parseFloat(c.popFirstArg()));
        contexts.registerContext(Float.class, c -> parseFloat(c.popFirstArg()));
        contexts.registerContext(double.class, c -> parseDouble(c.popFirstArg()));
        contexts.registerContext(Double.class, c -> parseDouble(c.popFirstArg()));
        contexts.registerContext(int.class, c -> parseInt(c.popFirstArg()));
        contexts.registerContext(Integer.class, c -> parseInt(c.popFirstArg()));
        contexts.registerContext(long.class, c -> parseLong(c.popFirstArg()));
        contexts.registerContext(Long.class, c -> parseLong(c.popFirstArg()));
    }

    /**
     * Float.parseFloat accepts forms such as "NaN", "2f" and "1e50" (which becomes Infinity), so
     * only text it cannot read at all reaches numberError.
     */
    private static float parseFloat(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            throw numberError(s);
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw numberError(s);
        }
    }

    /**
     * Out-of-range input fails here too: "3000000000" exceeds Integer.MAX_VALUE and throws
     * NumberFormatException, as does "1.5", and both become the configured error.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw numberError(s);
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw numberError(s);
        }
    }

    /**
     * The exception is returned rather than thrown, so callers write throw numberError(s); for
     * input "abc", every {num} in the template becomes "abc".
     */
    private static InvalidCommandArgument numberError(String input) {
        String template = acfMessage("stella.error.invalid_number");
        return new InvalidCommandArgument(template.replace("{num}", input), false);
    }

    /**
     * %prefix% is substituted before color formatting so that color codes inside the prefix are
     * translated too; a missing path falls back to an empty template.
     */
    private static String acfMessage(String path) {
        String raw = ConfigManager.getMessageConfig().getString(path, "");
        return ChatUtils.formatColor(raw.replace("%prefix%", ChatUtils.getPrefix()));
    }
}
