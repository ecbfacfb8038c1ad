// Stand-in for Minecraft's DrawContext (class_332): prints one line for each text, texture and fill
// it is asked to draw; a texture shows whether its image exists (registered, or a resource under assets/).
package net.minecraft;

import org.joml.Matrix3x2fStack;

public class class_332 {
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /**
     * u, v, textureWidth and textureHeight are ignored here; Minecraft samples the image with
     * them.
     */
    public void method_25290(String pipeline, class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        boolean exists = class_310.method_1551().method_1531().has(texture)
                || getClass().getResource("/assets/" + texture.namespace() + "/" + texture.path()) != null;
        print("texture " + texture + " " + width + "x" + height + " at " + x + "," + y + (exists ? "" : " MISSING"));
    }

    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        print("text " + text + " at " + x + "," + y + " color " + Integer.toHexString(color));
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_27535(renderer, text, centerX - renderer.method_27525(text) / 2, y, color);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        print("fill " + x1 + "," + y1 + " to " + x2 + "," + y2 + " color " + Integer.toHexString(color));
    }

    void print(String line) {
        System.out.println("  " + line);
    }
}
