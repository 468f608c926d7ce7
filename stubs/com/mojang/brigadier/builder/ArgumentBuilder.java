// Stand-in of Brigadier (com.mojang.brigadier) for this build and its example host: not the real library.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Stand-in: the builder is also the node of the command tree that the dispatcher walks. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected abstract T getThis();

    /** Takes one word of input into the arguments; false when the word is not this node's. */
    protected abstract boolean accept(String word, Map<String, Object> arguments) throws CommandSyntaxException;

    public T then(ArgumentBuilder<S, ?> argument) {
        children.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    /** Walks the children with the words from {@code next} on, then runs the command of the node reached. */
    public int dispatch(String[] words, int next, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (next == words.length) {
            if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + String.join(" ", words));
            return command.run(new CommandContext<>(source, arguments));
        }
        CommandSyntaxException failure = null;
        for (ArgumentBuilder<S, ?> child : children) {
            if (!child.requirement.test(source)) continue;
            Map<String, Object> taken = new HashMap<>(arguments);
            try {
                if (!child.accept(words[next], taken)) continue;
            } catch (CommandSyntaxException e) {
                failure = e;
                continue;
            }
            // The first accepting child wins with no retry, whereas Brigadier tries every child
            // and keeps the parse that reads furthest.
            return child.dispatch(words, next + 1, source, taken);
        }
        throw failure != null ? failure : new CommandSyntaxException("Unknown or incomplete command: " + String.join(" ", words));
    }
}
