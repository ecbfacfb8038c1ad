// Stand-in for Brigadier's LiteralArgumentBuilder: a node matched by one fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import java.util.List;
import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    @Override
    public boolean read(StringReader reader, Map<String, Object> arguments) {
        int end = reader.cursor + literal.length();
        if (!reader.string.startsWith(literal, reader.cursor) || (end < reader.string.length() && reader.string.charAt(end) != ' ')) return false;
        reader.cursor = end;
        return true;
    }

    @Override
    public List<String> suggest(String partial, CommandContext<S> context) {
        // Case-sensitive here, whereas Brigadier compares the lowercased typed text with the
        // literal.
        return literal.startsWith(partial) ? List.of(literal) : List.of();
    }
}
