/* Stand-in for the command framework the plugin ships (stubs/acf); not the real library. */
package dev.quadevia.stella.acf;

import dev.quadevia.stella.locales.MessageKey;
import dev.quadevia.stella.locales.MessageKeyProvider;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Message texts by locale and key; a key with no text shows as the key itself. */
public class BukkitLocales {

    private final Map<Locale, Map<MessageKey, String>> messages = new ConcurrentHashMap<>();

    public void addMessage(Locale locale, MessageKeyProvider key, String message) {
        messages.computeIfAbsent(locale, l -> new ConcurrentHashMap<>()).put(key.getMessageKey(), message);
    }

    /** English texts; the stand-in has no per-player locale. */
    String getMessage(MessageKeyProvider key) {
        String text = messages.getOrDefault(Locale.ENGLISH, Map.of()).get(key.getMessageKey());
        return text != null ? text : key.getMessageKey().getKey();
    }
}
