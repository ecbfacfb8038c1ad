// Stand-in for Brigadier's CommandDispatcher: a tree of registered commands that parses a typed line
// word by word (a literal that matches hides the arguments beside it), runs the command it ends on,
// and lists the completions for a line's last word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Takes no command source, unlike Brigadier, whose execute also takes the source.
     */
    public int execute(String input) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = null;
        for (List<ArgumentBuilder<S, ?>> nodes = roots; node == null || reader.canRead(); nodes = node.children) {
            node = step(nodes, reader, arguments);
            if (node == null) throw new CommandSyntaxException("Incorrect argument for command at position " + reader.cursor + ": " + input);
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(arguments));
    }

    /**
     * Returns a plain list at once, unlike Brigadier, which gives suggestions as a future.
     */
    public List<String> complete(String input) throws CommandSyntaxException {
        int lastWord = input.lastIndexOf(' ') + 1;
        StringReader reader = new StringReader(input.substring(0, lastWord));
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> nodes = roots;
        while (reader.canRead()) {
            ArgumentBuilder<S, ?> node = step(nodes, reader, arguments);
            if (node == null) return List.of();
            nodes = node.children;
        }
        List<String> suggestions = new ArrayList<>();
        for (ArgumentBuilder<S, ?> node : nodes) {
            suggestions.addAll(node.suggest(input.substring(lastWord), new CommandContext<>(arguments)));
        }
        return suggestions;
    }

    // Reads one word into the node it matches, and the space after it; null when none matches
    private ArgumentBuilder<S, ?> step(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.cursor;
        ArgumentBuilder<S, ?> match = null;
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (node instanceof LiteralArgumentBuilder && node.read(reader, arguments)) match = node;
        }
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (match == null && !(node instanceof LiteralArgumentBuilder) && node.read(reader, arguments)) match = node;
        }
        if (match == null || (reader.canRead() && reader.peek() != ' ')) {
            reader.cursor = start;
            return null;
        }
        if (reader.canRead()) reader.cursor++;
        return match;
    }
}
