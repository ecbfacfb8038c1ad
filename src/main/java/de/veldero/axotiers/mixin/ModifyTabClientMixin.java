/*
 * Applies the same tiered-name decoration to the value returned by method_2971 on class_640,
 * unless toggleMod is off.
 */
package de.veldero.axotiers.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.mojang.authlib.GameProfile;

import de.veldero.axotiers.client.tiers.TiersClient;
import de.veldero.axotiers.client.util.ProfileUtils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Environment(EnvType.CLIENT)
@Mixin(class_640.class)
public abstract class ModifyTabClientMixin {

    @Shadow
    public abstract GameProfile method_2966();

    @ModifyReturnValue(at = @At("RETURN"), method = "method_2971()Lnet/minecraft/class_2561;")
    private class_2561 modifyPlayerName(class_2561 original) {
        if (!TiersClient.toggleMod) return original;
        String name = ProfileUtils.getProfileName(method_2966());
        // A null original is replaced by a literal built from the profile name, so getFullName
        // always gets non-null text to work on. A null profile gives "Unknown".
        class_2561 baseText = original != null ? original : class_2561.method_43470(name);
        return TiersClient.addGetPlayer(name, false).getFullName(baseText);
    }
}
