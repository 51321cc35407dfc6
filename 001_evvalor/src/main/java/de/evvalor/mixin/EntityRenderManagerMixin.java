package de.evvalor.mixin;

import de.evvalor.EvvaLorClient;

import net.minecraft.class_1297;
import net.minecraft.class_4604;
import net.minecraft.class_8113;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When the setting is enabled, Display Entities are not rendered at all.
 * The duel server builds the hexagonal globe out of BlockDisplay/TextDisplay
 * entities, which is the heavy part.
 */
@Mixin(class_898.class)
public class EntityRenderManagerMixin {

    @Inject(method = "method_3950", at = @At("HEAD"), cancellable = true)
    private void evvalor$skipDisplay(class_1297 entity, class_4604 frustum, double x, double y, double z,
            CallbackInfoReturnable<Boolean> cir) {
        // Returning false for every class_8113 entity, checked at HEAD, skips it regardless of
        // frustum or position. Both the master switch and the sub-toggle must be on.
        if (EvvaLorClient.enabled && EvvaLorClient.hideDisplayEntities && entity instanceof class_8113) {
            cir.setReturnValue(false);
        }
    }
}
