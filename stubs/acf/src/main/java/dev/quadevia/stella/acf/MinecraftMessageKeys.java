/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf;

import dev.quadevia.stella.locales.MessageKey;
import dev.quadevia.stella.locales.MessageKeyProvider;

import java.util.Locale;

/** Message keys of the framework's Minecraft parts. */
public enum MinecraftMessageKeys implements MessageKeyProvider {
    NO_PLAYER_FOUND_SERVER;

    private final MessageKey key = MessageKey.of("acf-minecraft." + name().toLowerCase(Locale.ROOT));

    @Override
    public MessageKey getMessageKey() {
        return key;
    }
}
