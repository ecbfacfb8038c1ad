/*
 * Adds two methods to class_332 that forward to TiersRenderer, passing the instance itself as the
 * context.
 */
package de.veldero.axotiers.mixin;

import de.veldero.axotiers.client.util.TiersRenderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Environment(EnvType.CLIENT)
@Mixin(class_332.class)
public abstract class DrawContextMixin {

    @Unique
    public void drawTiersTexture(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // The cast through Object is needed because the mixin class is not statically a class_332;
        // at runtime this is the target instance.
        TiersRenderer.drawTexture((class_332)(Object)this, texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }

    @Unique
    public void applyTiersScale(float scaleX, float scaleY, float centerX, float centerY, boolean push) {
        TiersRenderer.applyScale((class_332)(Object)this, scaleX, scaleY, centerX, centerY, push);
    }
}
