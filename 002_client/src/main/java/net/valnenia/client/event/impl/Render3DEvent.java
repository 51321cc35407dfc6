package net.valnenia.client.event.impl;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Posted after the world is drawn. */
@Environment(EnvType.CLIENT)
public final class Render3DEvent {
  /** Progress into the current tick, 0..1. */
  public final float partialTick;

  public Render3DEvent(float partialTick) {
    this.partialTick = partialTick;
  }
}
