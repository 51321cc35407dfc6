package net.fabricmc.api;

/** Stand-in for Fabric Loader's environment type; not the real Fabric Loader. */
public enum EnvType {
    CLIENT
}
