// Stand-in for Brigadier's ArgumentBuilder: a command-tree node with its children and its command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public Command<S> command;

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    protected abstract T getThis();

    // Reads this node's word at the reader's cursor; false, with the cursor where it was, when it does not match
    public abstract boolean read(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

    public abstract List<String> suggest(String partial, CommandContext<S> context) throws CommandSyntaxException;
}
