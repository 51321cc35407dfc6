package com.mojang.blaze3d.systems;

/** Stand-in for the game's GPU device; not the game. */
public interface GpuDevice {

    CommandEncoder createCommandEncoder();
}
