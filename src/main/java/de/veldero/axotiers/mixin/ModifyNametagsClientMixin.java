/*
 * Replaces the value returned by method_5477 on class_1657 with the tiered name from
 * PlayerProfile.getFullName, keyed by the player's GameProfile name.
 */
package de.veldero.axotiers.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.mojang.authlib.GameProfile;

import de.veldero.axotiers.client.tiers.TiersClient;
import de.veldero.axotiers.client.util.ProfileUtils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1657;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Environment(EnvType.CLIENT)
@Mixin(class_1657.class)
public abstract class ModifyNametagsClientMixin {

    @Shadow
    public abstract GameProfile method_7334();

    @ModifyReturnValue(at = @At("RETURN"), method = "method_5477()Lnet/minecraft/class_2561;")
    private class_2561 modifyDisplayName(class_2561 original) {
        if (!TiersClient.toggleMod) return original;
        // addGetPlayer registers and queues a name the first time it sees it. So any player whose
        // name is requested gets a profile, even one that was not in the list at join time.
        return TiersClient.addGetPlayer(ProfileUtils.getProfileName(method_7334()), false).getFullName(original);
    }

}
