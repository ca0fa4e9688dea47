/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.locales;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A message key; one instance per key text, so keys compare by identity. */
public final class MessageKey implements MessageKeyProvider {

    private static final Map<String, MessageKey> KEYS = new ConcurrentHashMap<>();

    private final String key;

    private MessageKey(String key) {
        this.key = key;
    }

    public static MessageKey of(String key) {
        return KEYS.computeIfAbsent(key, MessageKey::new);
    }

    public String getKey() {
        return key;
    }

    @Override
    public MessageKey getMessageKey() {
        return this;
    }
}
