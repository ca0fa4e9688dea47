/* Stand-in for Minecraft's MinecraftServer, part of the stubs/fabric host; not the game. */
package net.minecraft.server;

import net.minecraft.class_2995;
import net.minecraft.class_3312;
import net.minecraft.class_3324;

/** The running server: its players, user cache and scoreboard. */
public class MinecraftServer {

    private final class_3324 playerManager = new class_3324();
    private final class_3312 userCache = new class_3312();
    private final class_2995 scoreboard = new class_2995();

    /** getPlayerManager */
    public class_3324 method_3760() {
        return playerManager;
    }

    /** getUserCache */
    public class_3312 method_3793() {
        return userCache;
    }

    /** getScoreboard */
    public class_2995 method_3845() {
        return scoreboard;
    }
}
