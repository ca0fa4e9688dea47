/* Stand-in for Minecraft's Text (intermediary name), part of the stubs/fabric host; not the game. */
package net.minecraft;

import java.util.List;

import com.mojang.brigadier.Message;

/** Text: content, a style and sibling texts that follow it. */
public interface class_2561 extends Message {

    /** getStyle */
    class_2583 method_10866();

    /** getSiblings */
    List<class_2561> method_10855();

    /** empty */
    static class_5250 method_43473() {
        return new class_5250("");
    }

    /** literal */
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }
}
