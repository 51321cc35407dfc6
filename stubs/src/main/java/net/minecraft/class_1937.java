package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for the game's World, with the WorldView, BlockRenderView, EntityView and CollisionView members the
 * code calls flattened onto it; not the game. The host adds its entities.
 */
public abstract class class_1937 implements class_1922, class_5539 {

    /** OVERWORLD. */
    public static final class_5321<class_1937> field_25179 = key("overworld");
    /** NETHER. */
    public static final class_5321<class_1937> field_25180 = key("the_nether");
    /** END. */
    public static final class_5321<class_1937> field_25181 = key("the_end");

    private final class_5321<class_1937> registryKey;
    private final int bottomY;
    private final int height;
    private final class_2874 dimension = new class_2874(true, false);
    private final long timeOfDay = 0;
    private final int seaLevel = 63;
    private final class_6880<class_1959> biome = new class_6880<>(new class_1959(true, 0.8f));
    private final List<class_1297> entities = new ArrayList<>();
    private final class_5455 registryManager = new class_5455();

    protected class_1937(class_5321<class_1937> registryKey, int bottomY, int height) {
        this.registryKey = registryKey;
        this.bottomY = bottomY;
        this.height = height;
    }

    private static class_5321<class_1937> key(String path) {
        return class_5321.of(class_5321.ofRegistry(new class_2960("minecraft", "dimension")), new class_2960("minecraft", path));
    }

    /** getRegistryKey. */
    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    /** getBottomY. */
    @Override
    public int method_31607() {
        return bottomY;
    }

    /** getHeight. */
    @Override
    public int method_31605() {
        return height;
    }

    /** getTimeOfDay. */
    public long method_8532() {
        return timeOfDay;
    }

    /** getDimension. */
    public class_2874 method_8597() {
        return dimension;
    }

    /** getSeaLevel. */
    public int method_8615() {
        return seaLevel;
    }

    /** getBiome. */
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return biome;
    }

    /** getRegistryManager: the host adds the registries (e.g. enchantments) to it. */
    public class_5455 method_30349() {
        return registryManager;
    }

    /** getWorldChunk: never null (an empty chunk where none is loaded). */
    public abstract class_2818 method_8497(int chunkX, int chunkZ);

    /** isChunkLoaded. */
    public abstract boolean method_8393(int chunkX, int chunkZ);

    /** getLightingProvider. */
    public abstract class_3568 method_22336();

    /** getBlockState: void air outside the build height and where no chunk is loaded. */
    @Override
    public class_2680 method_8320(class_2338 pos) {
        if (method_31601(pos.method_10264()) || !method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) {
            return class_2246.field_10243.method_9564();
        }
        return method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4).method_8320(pos);
    }

    /** getLightLevel. */
    public int method_8314(class_1944 type, class_2338 pos) {
        return method_22336().method_15562(type).method_15543(pos);
    }

    /** getBaseLightLevel: sky light lowered by the ambient darkness, or block light, whichever is higher. */
    public int method_22335(class_2338 pos, int ambientDarkness) {
        return Math.max(method_8314(class_1944.field_9284, pos) - ambientDarkness, method_8314(class_1944.field_9282, pos));
    }

    /** getOtherEntities. */
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        return class_1297.others(entities, except, box, predicate);
    }

    /** getCollisionsIncludingWorldBorder: the raycast (the stand-in world has no border). */
    public class_3965 method_61717(class_3959 context) {
        return method_17742(context);
    }

    /** Host side: sets a block of a loaded chunk; returns the state it replaced (void air, nothing set, elsewhere). */
    public class_2680 setBlockState(class_2338 pos, class_2680 state) {
        if (method_31601(pos.method_10264()) || !method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4)) {
            return class_2246.field_10243.method_9564();
        }
        return method_8497(pos.method_10263() >> 4, pos.method_10260() >> 4).setBlockState(pos, state);
    }

    /** Host side: an entity enters the world. */
    public void addEntity(class_1297 entity) {
        entities.add(entity);
    }
}
