package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the game's WorldChunk, with the Chunk members flattened onto it; not the game. A 16-block column
 * of the world's height, one section per 16 blocks of height (all present, empty ones all air).
 */
public class class_2818 implements class_1922, class_5539 {

    private final class_5539 world;
    private final class_1923 pos;
    private final class_2826[] sections;
    private final Map<class_2902.class_2903, class_2902> heightmaps = new EnumMap<>(class_2902.class_2903.class);

    /** Host side: an all-air chunk of the world at the position; it carries the heightmap a server sends. */
    public class_2818(class_1937 world, class_1923 pos) {
        this.world = world;
        this.pos = pos;
        this.sections = new class_2826[world.method_32890()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new class_2826();
        }
        method_12032(class_2902.class_2903.field_13197);
    }

    /** getPos. */
    public class_1923 method_12004() {
        return pos;
    }

    /** getSectionArray: bottom section first. */
    public class_2826[] method_12006() {
        return sections;
    }

    /** getSection. */
    public class_2826 method_38259(int index) {
        return sections[index];
    }

    /** getBlockState: air outside the build height. */
    @Override
    public class_2680 method_8320(class_2338 pos) {
        int y = pos.method_10264();
        if (method_31601(y)) {
            return class_2246.field_10124.method_9564();
        }
        return sections[method_31602(y)].method_12254(pos.method_10263() & 15, y & 15, pos.method_10260() & 15);
    }

    /** Host side: sets the state (x and z taken within the chunk) and returns the one it replaced. */
    public class_2680 setBlockState(class_2338 pos, class_2680 state) {
        int y = pos.method_10264();
        if (method_31601(y)) {
            return class_2246.field_10124.method_9564();
        }
        return sections[method_31602(y)].setBlockState(pos.method_10263() & 15, y & 15, pos.method_10260() & 15, state);
    }

    /** hasHeightmap. */
    public boolean method_39295(class_2902.class_2903 type) {
        return heightmaps.containsKey(type);
    }

    /** getHeightmap (made when missing). */
    public class_2902 method_12032(class_2902.class_2903 type) {
        return heightmaps.computeIfAbsent(type, t -> new class_2902(this, t));
    }

    /** getHeight. */
    @Override
    public int method_31605() {
        return world.method_31605();
    }

    /** getBottomY. */
    @Override
    public int method_31607() {
        return world.method_31607();
    }
}
