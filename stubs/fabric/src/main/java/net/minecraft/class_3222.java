/* Stand-in for Minecraft's ServerPlayerEntity (intermediary name), part of the stubs/fabric host; not the game. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;
import java.util.function.Consumer;

/** ServerPlayerEntity: an online player; what it is sent goes to the host's console. */
public class class_3222 {

    private final GameProfile profile;
    private final Consumer<class_2561> chat;

    public class_3222(GameProfile profile, Consumer<class_2561> chat) {
        this.profile = profile;
        this.chat = chat;
    }

    /** getUuid */
    public UUID method_5667() {
        return profile.getId();
    }

    /** getGameProfile */
    public GameProfile method_7334() {
        return profile;
    }

    /** sendMessage(text, overlay) */
    public void method_7353(class_2561 message, boolean overlay) {
        chat.accept(message);
    }
}
