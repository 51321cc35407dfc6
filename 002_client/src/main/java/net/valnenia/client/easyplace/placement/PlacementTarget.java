package net.valnenia.client.easyplace.placement;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2350;

/** One interaction: the side placed against and the face clicked (its opposite). */
@Environment(EnvType.CLIENT)
public record PlacementTarget(class_2350 placeSide, class_2350 clickedFace) {
}
