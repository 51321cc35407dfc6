package com.mojang.blaze3d.textures;

/** Stand-in for the game's GPU texture; not the game. It counts its depth clears. */
public class GpuTexture {

    public int depthClears;
}
