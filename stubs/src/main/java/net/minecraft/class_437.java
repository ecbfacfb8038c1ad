// Stand-in for Minecraft's Screen (class_437): size, text renderer and buttons; rendering draws the buttons.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    public final List<class_4185> buttons = new ArrayList<>();

    /**
     * The title is ignored, where Minecraft's Screen keeps it for getTitle().
     */
    protected class_437(class_2561 title) {
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4185 button : buttons) context.print("button " + button.message + " at " + button.x + "," + button.y);
    }

    public boolean method_25421() {
        return true;
    }

    protected <T extends class_4185> T method_37063(T button) {
        buttons.add(button);
        return button;
    }
}
