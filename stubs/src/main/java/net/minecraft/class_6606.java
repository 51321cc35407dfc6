package net.minecraft;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Stand-in for the game's LightData (a chunk column's light as a packet carries it); not the game. Bit i is light
 * section i counted from the lighting provider's bottom section: "inited" sections come with their 2048 bytes (in
 * bit order), "uninited" ones are all dark.
 */
public class class_6606 {

    private final BitSet initedSky = new BitSet();
    private final BitSet initedBlock = new BitSet();
    private final BitSet uninitedSky = new BitSet();
    private final BitSet uninitedBlock = new BitSet();
    private final List<byte[]> skyNibbles = new ArrayList<>();
    private final List<byte[]> blockNibbles = new ArrayList<>();

    /** Host side: the light a lighting provider holds for a chunk column, as a server sends it. */
    public class_6606(class_3568 light, int chunkX, int chunkZ) {
        for (int i = 0; i < light.method_31928(); i++) {
            class_4076 section = class_4076.method_18676(chunkX, light.method_31929() + i, chunkZ);
            add(light.method_15562(class_1944.field_9284).method_15544(section), i, initedSky, uninitedSky, skyNibbles);
            add(light.method_15562(class_1944.field_9282).method_15544(section), i, initedBlock, uninitedBlock, blockNibbles);
        }
    }

    private static void add(class_2804 levels, int i, BitSet inited, BitSet uninited, List<byte[]> nibbles) {
        if (levels == null) {
            return;
        }
        if (levels.method_12146()) {
            uninited.set(i);
        } else {
            inited.set(i);
            nibbles.add(levels.method_12137().clone());
        }
    }

    /** getInitedBlock. */
    public BitSet method_38608() {
        return initedBlock;
    }

    /** getUninitedBlock. */
    public BitSet method_38609() {
        return uninitedBlock;
    }

    /** getBlockNibbles. */
    public List<byte[]> method_38610() {
        return blockNibbles;
    }

    /** Host side: the sky sections sent with bytes. */
    public BitSet initedSky() {
        return initedSky;
    }

    /** Host side: the sky sections sent as dark. */
    public BitSet uninitedSky() {
        return uninitedSky;
    }

    /** Host side: the sky sections' bytes. */
    public List<byte[]> skyNibbles() {
        return skyNibbles;
    }
}
