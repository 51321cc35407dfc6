package net.valnenia.client.easyplace.schematic;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2680;

/** A block state as the schematic wants it. */
@Environment(EnvType.CLIENT)
public record SchematicBlockState(class_2680 state) {
}
