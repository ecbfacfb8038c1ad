// Stand-in for Minecraft's MutableText (class_5250): a segment with a style and appended siblings.
// toString() shows it as the stand-in client prints it: [style]text[/], private-use icons as <E001>.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String text;
    private class_2583 style = class_2583.EMPTY;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styler) {
        style = styler.apply(style);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        style = style.withFormatting(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) method_27692(formatting);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(text);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    @Override
    public String toString() {
        // Minecraft's toString lists content, style and siblings as fields; here each segment's
        // style is first filled in from its parent's, so siblings print with the colour they
        // inherit.
        return show(class_2583.EMPTY);
    }

    private String show(class_2583 parent) {
        class_2583 own = style.inherit(parent);
        StringBuilder out = new StringBuilder();
        if (!text.isEmpty()) {
            String shown = text.chars().mapToObj(c -> c >= 0xE000 && c <= 0xF8FF ? String.format("<%04X>", c) : Character.toString(c))
                    .reduce("", String::concat);
            out.append(own.toString().isEmpty() ? shown : "[" + own + "]" + shown + "[/]");
        }
        for (class_2561 sibling : siblings) out.append(((class_5250) sibling).show(own));
        return out.toString();
    }
}
