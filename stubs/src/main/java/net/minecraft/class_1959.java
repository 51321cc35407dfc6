package net.minecraft;

/**
 * Stand-in for the game's Biome: whether it has precipitation and its temperature, which falls by 0.00125 a block
 * above 17 blocks over sea level; below 0.15 it is cold enough to snow. Not the game.
 */
public class class_1959 {

    private final boolean precipitation;
    private final float temperature;

    /** Host side: a biome with or without precipitation, of the base temperature. */
    public class_1959(boolean precipitation, float temperature) {
        this.precipitation = precipitation;
        this.temperature = temperature;
    }

    private boolean cold(class_2338 pos, int seaLevel) {
        int above = pos.method_10264() - (seaLevel + 17);
        return temperature - Math.max(0, above) * 0.00125f < 0.15f;
    }

    /** getPrecipitation: none, snow where it is cold, else rain. */
    public class_1963 method_48162(class_2338 pos, int seaLevel) {
        return !precipitation ? class_1963.field_9384 : cold(pos, seaLevel) ? class_1963.field_9383 : class_1963.field_9382;
    }

    /** doesNotSnow: too warm there for snow and ice. */
    public boolean method_39927(class_2338 pos, int seaLevel) {
        return !cold(pos, seaLevel);
    }

    /** Biome.Precipitation. */
    public enum class_1963 {
        /** NONE. */
        field_9384,
        /** RAIN. */
        field_9382,
        /** SNOW. */
        field_9383
    }
}
