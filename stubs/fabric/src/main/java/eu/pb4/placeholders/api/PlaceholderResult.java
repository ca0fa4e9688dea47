/* Stand-in for the placeholder-api mod, part of the stubs/fabric host; not the real mod. */
package eu.pb4.placeholders.api;

/** A placeholder's value, or why it has none. */
public final class PlaceholderResult {

    private final String value;
    private final boolean valid;

    private PlaceholderResult(String value, boolean valid) {
        this.value = value;
        this.valid = valid;
    }

    public static PlaceholderResult value(String text) {
        return new PlaceholderResult(text, true);
    }

    public static PlaceholderResult invalid(String reason) {
        return new PlaceholderResult(reason, false);
    }

    public boolean isValid() {
        return valid;
    }

    public String string() {
        return value;
    }
}
