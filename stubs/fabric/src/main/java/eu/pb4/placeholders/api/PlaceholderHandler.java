/* Stand-in for the placeholder-api mod, part of the stubs/fabric host; not the real mod. */
package eu.pb4.placeholders.api;

@FunctionalInterface
public interface PlaceholderHandler {

    /** argument is null when the placeholder has none. */
    PlaceholderResult onPlaceholderRequest(PlaceholderContext context, String argument);
}
