package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTexture;

/** Stand-in for the game's GPU command encoder; not the game. */
public interface CommandEncoder {

    void clearDepthTexture(GpuTexture texture, double depth);
}
