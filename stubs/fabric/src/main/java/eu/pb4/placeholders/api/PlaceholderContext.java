/* Stand-in for the placeholder-api mod, part of the stubs/fabric host; not the real mod. */
package eu.pb4.placeholders.api;

import net.minecraft.class_2168;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Whom placeholders are parsed for: a command source, and its player if it has one. */
public record PlaceholderContext(MinecraftServer server, class_2168 source, class_3222 player) {

    public static PlaceholderContext of(class_2168 source) {
        return new PlaceholderContext(source.method_9211(), source, source.method_44023());
    }

    public boolean hasPlayer() {
        return player != null;
    }
}
