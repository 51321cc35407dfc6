package net.valnenia.client.event.impl;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2596;

/** Posted after the network handler applied a chunk, light or join packet. */
@Environment(EnvType.CLIENT)
public final class PacketAppliedEvent {
  public final class_2596<?> packet;

  public PacketAppliedEvent(class_2596<?> packet) {
    this.packet = packet;
  }
}
