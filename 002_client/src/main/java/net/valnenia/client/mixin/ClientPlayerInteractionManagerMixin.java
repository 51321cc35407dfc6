/*
 * Each hook runs at HEAD and asks a static check on AntiGhostBlockModule about the position; when
 * the check answers true, setting the return value to false cancels the game method before its
 * body runs.
 */
package net.valnenia.client.mixin;

import net.valnenia.client.module.impl.misc.AntiGhostBlockModule;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Keeps a broken block standing until the server answers, and leaves a waiting block alone. */
@Mixin(class_636.class)
public class ClientPlayerInteractionManagerMixin {

  @Inject(method = "method_2899", at = @At("HEAD"), cancellable = true)
  private void valnenia$holdBreak(class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
    // holdBreak decides only for this method; the two hooks below both use waiting.
    if (AntiGhostBlockModule.holdBreak(pos)) {
      cir.setReturnValue(false);
    }
  }

  /**
   * The attack and keep-breaking hooks share the waiting check, so both answer false for the same
   * positions.
   */
  @Inject(method = "method_2910", at = @At("HEAD"), cancellable = true)
  private void valnenia$attackBlock(class_2338 pos, class_2350 side, CallbackInfoReturnable<Boolean> cir) {
    if (AntiGhostBlockModule.waiting(pos)) {
      cir.setReturnValue(false);
    }
  }

  @Inject(method = "method_2902", at = @At("HEAD"), cancellable = true)
  private void valnenia$keepBreaking(class_2338 pos, class_2350 side, CallbackInfoReturnable<Boolean> cir) {
    if (AntiGhostBlockModule.waiting(pos)) {
      cir.setReturnValue(false);
    }
  }
}
