package net.minecraft;

import com.mojang.blaze3d.textures.GpuTexture;

/** Stand-in for the game's Framebuffer; not the game. */
public class class_276 {

    private final GpuTexture depth = new GpuTexture();

    /** getDepthAttachment. */
    public GpuTexture method_30278() {
        return depth;
    }
}
