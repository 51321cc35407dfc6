package net.valnenia.client.mixin;

import net.valnenia.client.ValneniaClient;
import net.valnenia.client.easyplace.sync.BlockAcks;
import net.valnenia.client.event.impl.BlockUpdateEvent;
import net.valnenia.client.module.impl.misc.AntiGhostBlockModule;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Block updates and acknowledged sequences from the server. They reach the client's world, so the
 * handlers read it from the client.
 */
@Mixin(class_638.class)
public class ClientWorldMixin {

  /** Runs before the update is applied, so the world still holds the old state. */
  @Inject(method = "method_41928", at = @At("HEAD"))
  private void valnenia$blockUpdate(class_2338 pos, class_2680 state, int flags, CallbackInfo ci) {
    class_638 level = class_310.method_1551().field_1687;
    class_2680 old = level.method_8320(pos);
    AntiGhostBlockModule.serverAnswered(level, pos);
    ValneniaClient.EVENTS.post(new BlockUpdateEvent(pos.method_10062(), old, state));
  }

  @Inject(method = "method_41927", at = @At("HEAD"))
  private void valnenia$acknowledged(int sequence, CallbackInfo ci) {
    AntiGhostBlockModule.acknowledged(class_310.method_1551().field_1687, sequence);
    BlockAcks.acked(sequence);
  }
}
