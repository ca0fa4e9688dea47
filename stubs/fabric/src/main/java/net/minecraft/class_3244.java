/* Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary name), part of the stubs/fabric host; not the game. */
package net.minecraft;

/** ServerPlayNetworkHandler: the connection of one player. */
public class class_3244 {

    /** player */
    public final class_3222 field_14140;

    public class_3244(class_3222 player) {
        this.field_14140 = player;
    }
}
