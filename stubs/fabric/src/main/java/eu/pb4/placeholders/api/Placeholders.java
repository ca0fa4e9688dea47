/* Stand-in for the placeholder-api mod, part of the stubs/fabric host; not the real mod. */
package eu.pb4.placeholders.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * Placeholders %namespace:path% and %namespace:path argument%. An unknown placeholder, or one whose
 * result is invalid, is left as typed.
 */
public final class Placeholders {

    private static final Pattern PLACEHOLDER = Pattern.compile("%([a-z0-9_.-]+):([a-z0-9_./-]+)(?: ([^%]*))?%");
    private static final Map<class_2960, PlaceholderHandler> HANDLERS = new ConcurrentHashMap<>();

    private Placeholders() {
    }

    public static void register(class_2960 identifier, PlaceholderHandler handler) {
        HANDLERS.put(identifier, handler);
    }

    /** Host side: forgets every placeholder when the server stops. */
    public static void clear() {
        HANDLERS.clear();
    }

    /** The text's words with placeholders replaced; styles are not kept. */
    public static class_2561 parseText(class_2561 text, PlaceholderContext context) {
        Matcher m = PLACEHOLDER.matcher(text.getString());
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            PlaceholderHandler handler = HANDLERS.get(class_2960.method_60655(m.group(1), m.group(2)));
            PlaceholderResult result = handler != null ? handler.onPlaceholderRequest(context, m.group(3)) : null;
            m.appendReplacement(out, Matcher.quoteReplacement(result != null && result.isValid() ? result.string() : m.group()));
        }
        m.appendTail(out);
        return class_2561.method_43470(out.toString());
    }
}
