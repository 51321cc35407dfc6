/*
 * Each injection runs at TAIL, after the game's own handling, so listeners see the packet's
 * effects already applied; posting goes through ValneniaClient.EVENTS, so only enabled modules
 * receive it.
 */
package net.valnenia.client.mixin;

import net.valnenia.client.ValneniaClient;
import net.valnenia.client.event.impl.PacketAppliedEvent;
import net.minecraft.class_2672;
import net.minecraft.class_2676;
import net.minecraft.class_2678;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Posts a PacketAppliedEvent once the network handler has applied a chunk, light or join packet. */
@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {

  /**
   * All three hooks post the same event class, so a handler tells them apart by the packet's type.
   */
  @Inject(method = "method_11128", at = @At("TAIL"))
  private void valnenia$chunkApplied(class_2672 packet, CallbackInfo ci) {
    ValneniaClient.EVENTS.post(new PacketAppliedEvent(packet));
  }

  @Inject(method = "method_11143", at = @At("TAIL"))
  private void valnenia$lightApplied(class_2676 packet, CallbackInfo ci) {
    ValneniaClient.EVENTS.post(new PacketAppliedEvent(packet));
  }

  @Inject(method = "method_11120", at = @At("TAIL"))
  private void valnenia$joinApplied(class_2678 packet, CallbackInfo ci) {
    ValneniaClient.EVENTS.post(new PacketAppliedEvent(packet));
  }
}
