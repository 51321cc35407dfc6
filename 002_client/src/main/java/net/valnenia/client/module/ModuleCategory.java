package net.valnenia.client.module;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/** The groups modules are listed under. */
@Environment(EnvType.CLIENT)
public enum ModuleCategory {
  CLIENT,
  MISC,
  BASE_RAID
}
