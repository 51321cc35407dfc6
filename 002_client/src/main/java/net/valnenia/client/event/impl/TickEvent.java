package net.valnenia.client.event.impl;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** Posted at the end of each client tick. */
@Environment(EnvType.CLIENT)
public final class TickEvent {
}
