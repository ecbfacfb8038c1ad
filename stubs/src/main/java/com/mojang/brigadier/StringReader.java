// Stand-in for Brigadier's StringReader: a typed line and how far it has been read.
package com.mojang.brigadier;

public class StringReader {
    public final String string;
    public int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }
}
