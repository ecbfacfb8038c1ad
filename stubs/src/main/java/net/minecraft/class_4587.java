// Stand-in for Minecraft's MatrixStack (class_4587): keeps the height that labels are drawn at.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    float height;
    private final Deque<Float> saved = new ArrayDeque<>();

    public void method_22903() {
        saved.push(height);
    }

    public void method_46416(float x, float y, float z) {
        // Only y is kept here; x and z are dropped, unlike Minecraft, which moves the whole
        // matrix.
        height += y;
    }

    public void method_22909() {
        height = saved.pop();
    }
}
