/* Stand-in for Brigadier, part of the stubs/fabric host; not the library. */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads one argument's value off the line. */
public interface ArgumentType<T> {

    T parse(StringReader reader) throws CommandSyntaxException;
}
