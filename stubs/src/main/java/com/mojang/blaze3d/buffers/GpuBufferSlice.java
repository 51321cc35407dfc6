package com.mojang.blaze3d.buffers;

/** Stand-in for the game's GPU buffer slice; not the game. It holds what was uploaded (a matrix, fog values...). */
public record GpuBufferSlice(Object contents) {
}
