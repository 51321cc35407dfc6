package net.valnenia.client.easyplace.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_638;
import net.minecraft.class_7202;

/** Reads the client world's pending update manager (its block prediction sequence). */
@Environment(EnvType.CLIENT)
@Mixin(class_638.class)
public interface AccessorClientLevel {

    /** pendingUpdateManager. */
    @Accessor("field_37951")
    class_7202 easyplace$predictions();
}
