/*
 * After class_897's normal label render, draws one extra label for a single hard-coded player name
 * by calling the game's own method_3926 with a swapped display field. Both the matrix stack and
 * the state's field_53337 are changed only for that call and restored afterwards, so later
 * rendering sees them as they were.
 */
package de.veldero.axotiers.mixin;

import net.minecraft.class_10017;
import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_11719;
import net.minecraft.class_12075;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_897.class)
public abstract class PlayerEntityRendererMixin {

    @Shadow
    protected abstract void method_3926(class_10017 state, class_4587 matrices, class_11659 queue, class_12075 cameraRenderState);

    // Draws an extra co-owner label above one specific player's nametag
    @Inject(method = "method_3936(Lnet/minecraft/class_10017;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_12075;)V", at = @At("RETURN"))
    private void renderCoOwnerLabel(class_10017 state, class_4587 matrices, class_11659 queue, class_12075 cameraRenderState, CallbackInfo ci) {
        // Only class_10055 states are handled. A null field_53525 becomes an empty name, which
        // never matches.
        if (state instanceof class_10055 playerState) {
            String name = playerState.field_53525 != null ? playerState.field_53525.getString() : "";

            // The match ignores case, and every other player renders untouched.
            if ("Sample__Player".equalsIgnoreCase(name)) {
                // Pushed here and popped at the end, so the upward offset applies only to the
                // extra label.
                matrices.method_22903();

                // Shift the nametag higher above the player's head
                matrices.method_46416(0.0F, 0.3F, 0.0F);

                class_2561 logoText = class_2561.method_43470("\uE000")
                        .method_27694(style -> style.method_27704(new class_11719.class_11721(class_2960.method_60655("axotiers", "tiers_font"))));

                class_2561 titleText = class_2561.method_43473()
                        .method_10852(logoText)
                        .method_10852(class_2561.method_43470(" Co-Owner")
                                .method_27695(class_124.field_1061, class_124.field_1067));

                // Temporarily override the displayName used by vanilla nametag rendering
                class_2561 originalDisplayName = playerState.field_53337;
                playerState.field_53337 = titleText;

                // Force vanilla render of our custom name
                this.method_3926(playerState, matrices, queue, cameraRenderState);

                // Restore original display name
                playerState.field_53337 = originalDisplayName;

                // Must stay paired with the push above; without it the offset would stay on the
                // stack for whatever renders next.
                matrices.method_22909();
            }
        }
    }
}
