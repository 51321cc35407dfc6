/*
 * Cancels class_702.method_3056 at its head while enabled and hideParticles are both true, and
 * returns null instead of a particle object. With either flag off, the method runs unchanged.
 */
package de.evvalor.mixin;

import de.evvalor.EvvaLorClient;

import net.minecraft.class_2394;
import net.minecraft.class_702;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Kills particle effects. Only active while the duel FPS mode is ON.
 */
@Mixin(class_702.class)
public class ParticleManagerMixin {

    /**
     * The full descriptor selects the overload that takes the effect plus six doubles.
     */
    @Inject(method = "method_3056(Lnet/minecraft/class_2394;DDDDDD)Lnet/minecraft/class_703;", at = @At("HEAD"), cancellable = true)
    private void evvalor$noParticles(class_2394 effect, double x, double y, double z,
            double vx, double vy, double vz, CallbackInfoReturnable<class_703> cir) {
        if (EvvaLorClient.enabled && EvvaLorClient.hideParticles) {
            cir.setReturnValue(null);
        }
    }
}
