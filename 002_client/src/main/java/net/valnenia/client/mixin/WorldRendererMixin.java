/*
 * Posts a Render3DEvent on the client's event bus when the world renderer's draw method finishes,
 * carrying the partial tick read from the client's tick counter.
 */
package net.valnenia.client.mixin;

import net.valnenia.client.ValneniaClient;
import net.valnenia.client.event.impl.Render3DEvent;
import net.minecraft.class_310;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Posts a Render3DEvent after the world is drawn. */
@Mixin(class_761.class)
public class WorldRendererMixin {

  /**
   * TAIL runs after the draw method's body, so handlers see a finished world.
   */
  @Inject(method = "method_22710", at = @At("TAIL"))
  private void valnenia$afterWorld(CallbackInfo ci) {
    ValneniaClient.EVENTS.post(new Render3DEvent(class_310.method_1551().method_61966().method_60637(false)));
  }
}
