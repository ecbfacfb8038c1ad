// Stand-in for Minecraft's Style (class_2583): a colour, bold, and a font; unset parts come from the parent text.
package net.minecraft;

public final class class_2583 {
    static final class_2583 EMPTY = new class_2583(null, false, null);

    private final class_124 color;
    private final boolean bold;
    private final class_11719 font;

    private class_2583(class_124 color, boolean bold, class_11719 font) {
        this.color = color;
        this.bold = bold;
        this.font = font;
    }

    public class_2583 method_27704(class_11719 font) {
        return new class_2583(color, bold, font);
    }

    class_2583 withFormatting(class_124 formatting) {
        return formatting == class_124.field_1067 ? new class_2583(color, true, font) : new class_2583(formatting, bold, font);
    }

    class_2583 inherit(class_2583 parent) {
        // Bold is a plain boolean here, so a child can't undo a parent's bold, unlike Minecraft's
        // nullable bold.
        return new class_2583(color != null ? color : parent.color, bold || parent.bold, font != null ? font : parent.font);
    }

    @Override
    public String toString() {
        String out = (color != null ? " " + color.shown : "") + (bold ? " bold" : "")
                + (font instanceof class_11719.class_11721 f ? " font=" + f.id() : "");
        return out.trim();
    }
}
