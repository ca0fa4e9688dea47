/* Stand-in for Brigadier, part of the stubs/fabric host; not the library. */
package com.mojang.brigadier;

public interface Message {

    String getString();
}
