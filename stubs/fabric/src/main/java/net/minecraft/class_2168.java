/* Stand-in for Minecraft's ServerCommandSource (intermediary name), part of the stubs/fabric host; not the game. */
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

/** ServerCommandSource: who runs a command (console or player), with a permission level. */
public class class_2168 implements class_2172 {

    private final int level;
    private final class_3222 player;
    private final MinecraftServer server;
    private final Consumer<class_2561> output;

    public class_2168(int level, class_3222 player, MinecraftServer server, Consumer<class_2561> output) {
        this.level = level;
        this.player = player;
        this.server = server;
        this.output = output;
    }

    @Override
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** sendFeedback */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.accept(feedback.get());
    }

    /** sendError */
    public void method_9213(class_2561 message) {
        output.accept(message);
    }

    /** getPlayer: null for the console. */
    public class_3222 method_44023() {
        return player;
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return server;
    }
}
