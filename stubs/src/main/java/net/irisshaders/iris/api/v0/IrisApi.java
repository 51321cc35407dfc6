package net.irisshaders.iris.api.v0;

/** Stand-in for the Iris shader mod's API; not Iris. The host says whether a shader pack is in use. */
public final class IrisApi {

    private static final IrisApi INSTANCE = new IrisApi();

    private volatile boolean shaderPackInUse;

    public static IrisApi getInstance() {
        return INSTANCE;
    }

    public boolean isShaderPackInUse() {
        return shaderPackInUse;
    }

    /** Host side: a shader pack is (or is no longer) in use. */
    public void setShaderPackInUse(boolean inUse) {
        shaderPackInUse = inUse;
    }
}
