/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf;

import dev.quadevia.stella.locales.MessageKey;
import dev.quadevia.stella.locales.MessageKeyProvider;

import java.util.Locale;

/** The framework's own message keys. */
public enum MessageKeys implements MessageKeyProvider {
    ERROR_PREFIX,
    INVALID_SYNTAX,
    PERMISSION_DENIED,
    NOT_ALLOWED_ON_CONSOLE,
    MUST_BE_A_NUMBER,
    UNKNOWN_COMMAND;

    private final MessageKey key = MessageKey.of("acf-core." + name().toLowerCase(Locale.ROOT));

    @Override
    public MessageKey getMessageKey() {
        return key;
    }
}
