/*
 * Cancels class_9978.method_62322 at its head while enabled and hideBorder are both true. With
 * either flag off, the method runs unchanged.
 */
package de.evvalor.mixin;

import de.evvalor.EvvaLorClient;

import net.minecraft.class_9978;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips the world-border rendering pass entirely while the duel
 * FPS mode is ON.
 */
@Mixin(class_9978.class)
public class WorldBorderRenderingMixin {

    /**
     * require = 0 lets mixin loading go on without an error if this target method is not found.
     */
    @Inject(method = "method_62322", at = @At("HEAD"), cancellable = true,
            require = 0)
    private void evvalor$noBorder(CallbackInfo ci) {
        if (EvvaLorClient.enabled && EvvaLorClient.hideBorder) {
            ci.cancel();
        }
    }
}
