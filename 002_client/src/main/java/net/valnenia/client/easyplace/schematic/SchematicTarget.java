package net.valnenia.client.easyplace.schematic;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

/** A schematic cell: where, and what belongs there. */
@Environment(EnvType.CLIENT)
public record SchematicTarget(class_2338 pos, SchematicBlockState expected) {
}
