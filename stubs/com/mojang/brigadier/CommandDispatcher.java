// Stand-in of Brigadier (com.mojang.brigadier) for this build and its example host: not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Parses the words of the input through the registered tree and runs the command it ends on. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Any spacing parses here; Brigadier wants single spaces.
        return root.dispatch(input.trim().split("\\s+"), 0, source, new HashMap<>());
    }
}
