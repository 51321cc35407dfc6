package net.minecraft;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the game's LightingProvider: the block and sky light levels of a world, which the host puts in
 * (no light propagation); not the game. It spans one section more below and above the world, as the game's does.
 */
public class class_3568 implements class_3565 {

    private final class_3558 blockLight = new class_3558();
    private final class_3558 skyLight = new class_3558();
    private final int bottomSection;
    private final int sectionCount;
    private final LongOpenHashSet enabledColumns = new LongOpenHashSet();

    /** Host side: light for a world of these height limits. */
    public class_3568(class_5539 world) {
        bottomSection = world.method_32891() - 1;
        sectionCount = world.method_32890() + 2;
    }

    /** get: the levels of one light type. */
    public class_3558 method_15562(class_1944 type) {
        return type == class_1944.field_9282 ? blockLight : skyLight;
    }

    /** getBottomY: the lowest light section's coordinate. */
    public int method_31929() {
        return bottomSection;
    }

    /** getHeight: how many light sections a column has. */
    public int method_31928() {
        return sectionCount;
    }

    /** isLightingEnabled: whether the column of this packed section (y ignored) has its lighting on. */
    public boolean method_62874(long sectionPos) {
        return enabledColumns.contains(class_4076.method_51687(class_4076.unpackX(sectionPos), class_4076.unpackZ(sectionPos)));
    }

    /** hasUpdates: no light work is ever queued. */
    @Override
    public boolean method_15518() {
        return false;
    }

    /** Host side: turns a chunk column's lighting on or off. */
    public void setColumnEnabled(int chunkX, int chunkZ, boolean enabled) {
        long key = class_4076.method_51687(chunkX, chunkZ);
        if (enabled) {
            enabledColumns.add(key);
        } else {
            enabledColumns.remove(key);
        }
    }

    /** Host side: sets one position's level of a light type. */
    public void setLightLevel(class_1944 type, class_2338 pos, int level) {
        method_15562(type).set(pos, level);
    }

    /** Host side: puts in (or, with null, drops) a whole section's levels of a light type. */
    public void setLightSection(class_1944 type, class_4076 section, class_2804 levels) {
        method_15562(type).setSection(section.asLong(), levels);
    }

    /** Host side: takes a chunk column's light as a packet brings it: sent sections replace, empty ones go dark. */
    public void applyLight(int chunkX, int chunkZ, class_6606 data) {
        apply(blockLight, chunkX, chunkZ, data.method_38608(), data.method_38609(), data.method_38610());
        apply(skyLight, chunkX, chunkZ, data.initedSky(), data.uninitedSky(), data.skyNibbles());
    }

    private void apply(class_3558 light, int chunkX, int chunkZ, BitSet sent, BitSet empty, List<byte[]> bytes) {
        Iterator<byte[]> next = bytes.iterator();
        for (int i = 0; i < sectionCount; i++) {
            long key = class_4076.pack(chunkX, bottomSection + i, chunkZ);
            if (sent.get(i) && next.hasNext()) {
                light.setSection(key, new class_2804(next.next().clone()));
            } else if (empty.get(i)) {
                light.setSection(key, new class_2804());
            }
        }
    }

    /** Host side: drops a chunk column's light and turns its lighting off. */
    public void removeColumn(int chunkX, int chunkZ) {
        for (int i = 0; i < sectionCount; i++) {
            blockLight.setSection(class_4076.pack(chunkX, bottomSection + i, chunkZ), null);
            skyLight.setSection(class_4076.pack(chunkX, bottomSection + i, chunkZ), null);
        }
        setColumnEnabled(chunkX, chunkZ, false);
    }
}
