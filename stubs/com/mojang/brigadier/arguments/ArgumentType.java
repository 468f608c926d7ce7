// Stand-in of Brigadier (com.mojang.brigadier) for this build and its example host: not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Stand-in: an argument is one word of the input. */
    T parse(String word) throws CommandSyntaxException;
}
