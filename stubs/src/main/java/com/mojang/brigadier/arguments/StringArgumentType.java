// Stand-in for Brigadier's StringArgumentType: string() reads a "quoted string" or one unquoted word
// of letters, digits and _ - . +
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    public static StringArgumentType string() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.cursor;
        // Brigadier also reads single-quoted strings and backslash escapes; this stub takes only
        // double quotes, with no escapes.
        if (reader.canRead() && reader.peek() == '"') {
            int end = reader.string.indexOf('"', start + 1);
            if (end < 0) throw new CommandSyntaxException("Unclosed quoted string at position " + start);
            reader.cursor = end + 1;
            return reader.string.substring(start + 1, end);
        }
        while (reader.canRead() && (Character.isLetterOrDigit(reader.peek()) || "_-.+".indexOf(reader.peek()) >= 0)) reader.cursor++;
        if (reader.cursor == start) throw new CommandSyntaxException("Expected string at position " + start);
        return reader.string.substring(start, reader.cursor);
    }
}
