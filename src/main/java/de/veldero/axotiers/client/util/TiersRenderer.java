/*
 * Static helpers that forward drawing, scaling and texture creation to the game classes;
 * DrawContextMixin's methods call the first two.
 */
package de.veldero.axotiers.client.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public class TiersRenderer {

    public static void drawTexture(class_332 ctx, class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // Always passes class_10799.field_59968 as the first argument, so callers cannot choose
        // it.
        ctx.method_25290(class_10799.field_59968, texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }

    /**
     * With push true, the scale is applied around (centerX, centerY), so p maps to center + scale
     * * (p - center). At scale 2 and center (10, 10), the point (12, 10) lands on (14, 10) and the
     * center stays fixed. With push false the method only pops and ignores the other arguments, so
     * calls must come in push/pop pairs.
     */
    public static void applyScale(class_332 ctx, float scaleX, float scaleY, float centerX, float centerY, boolean push) {
        org.joml.Matrix3x2fStack matrices = ctx.method_51448();
        if (push) {
            matrices.pushMatrix();
            matrices.translate(centerX, centerY);
            matrices.scale(scaleX, scaleY);
            matrices.translate(-centerX, -centerY);
        } else {
            matrices.popMatrix();
        }
    }

    // Uses whichever texture constructor shape is available at runtime
    public static class_1043 createTexture(class_1011 img) {
        try {
            // Takes the first constructor, in getConstructors order, that matches one of three
            // shapes; the two-argument forms get the label "skin". If nothing matches or
            // construction throws, the result is null.
            for (java.lang.reflect.Constructor<?> c : class_1043.class.getConstructors()) {
                Class<?>[] params = c.getParameterTypes();
                if (params.length == 1 && params[0] == class_1011.class) {
                    return (class_1043) c.newInstance(img);
                }
                if (params.length == 2) {
                    if (params[0] == java.util.function.Supplier.class) {
                        return (class_1043) c.newInstance((java.util.function.Supplier<Object>) () -> "skin", img);
                    }
                    if (params[0] == String.class) {
                        return (class_1043) c.newInstance("skin", img);
                    }
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
