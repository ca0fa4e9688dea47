/* Stand-in for Brigadier, part of the stubs/fabric host; not the library. */
package com.mojang.brigadier.exceptions;

/** The typed line does not fit the command tree; the message says where. */
public class CommandSyntaxException extends Exception {

    public CommandSyntaxException(String message) {
        super(message);
    }
}
