package net.valnenia.client.util;

import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_638;

// reads one chunk for amethyst growth using the block light the server reports: lit cells beside the geode lining
// that carry bud or cluster light, and dark cells beside the lining that look like clusters hidden from the client
@Environment(EnvType.CLIENT)
public final class HiddenAmethyst {

    // highest section that is scanned
    private static final int TOP_SECTION = 2;

    private static final int RING_LIGHT = 4;
    private static final int CLUSTER_LIGHT = 5;
    private static final int BRIGHT_NEIGHBOUR = 2;
    private static final int FULL_LIGHT = 15;

    private static final class_2350[] SIDES = class_2350.values();
    private static final class_2680 VOID = class_2246.field_10243.method_9564();

    @Environment(EnvType.CLIENT)
    public record Reading(int buds, int clusters, int darkVotes, int glowVotes) {
        public static final Reading NONE = new Reading(0, 0, 0, 0);
    }

    private HiddenAmethyst() {
    }

    public static Reading read(class_638 level, class_2818 chunk, ServerBlockLight light, Boolean hiddenSolids) {
        int minSection = chunk.method_32891();
        int topSection = Math.min(TOP_SECTION, chunk.method_31597());
        if (topSection < minSection) return Reading.NONE;

        boolean[] ownSections = geodeSections(chunk, minSection, topSection);
        boolean anyOwn = false;
        for (boolean own : ownSections) {
            anyOwn |= own;
        }
        if (!anyOwn) return Reading.NONE;

        return new Scan(level, chunk, light, hiddenSolids).run(ownSections, minSection, topSection);
    }

    // which sections of the chunk may hold amethyst; all false for a missing chunk
    private static boolean[] geodeSections(class_2818 chunk, int minSection, int topSection) {
        boolean[] out = new boolean[topSection - minSection + 1];
        if (chunk == null) return out;

        class_2826[] sections = chunk.method_12006();
        for (int sy = minSection; sy <= topSection; sy++) {
            class_2826 section = sections[chunk.method_31603(sy)];
            out[sy - minSection] = section != null && !section.method_38292()
                    && section.method_19523(HiddenAmethyst::isAmethyst);
        }
        return out;
    }

    private static boolean isLining(class_2680 state) {
        class_2248 block = state.method_26204();
        return block == class_2246.field_27159 || block == class_2246.field_27160;
    }

    private static boolean isCrystal(class_2680 state) {
        class_2248 block = state.method_26204();
        return block == class_2246.field_27164 || block == class_2246.field_27163
                || block == class_2246.field_27162 || block == class_2246.field_27161;
    }

    private static boolean isAmethyst(class_2680 state) {
        return isLining(state) || isCrystal(state);
    }

    // air that is not the void placeholder, or the one other block light passes through here
    private static boolean isOpen(class_2680 state) {
        return state.method_26215() && state != VOID || state.method_27852(class_2246.field_10382);
    }

    // the light levels amethyst growth gives off
    private static boolean isGrowthLight(int level) {
        return AmethystLight.isGrowthLight(level);
    }

    @Environment(EnvType.CLIENT)
    private static final class Scan {

        private final class_638 level;
        private final boolean solidsPass;
        private final boolean solidRing;

        // the chunk and its eight neighbours, indexed by slot()
        private final class_2818[] chunks = new class_2818[9];
        private final ServerBlockLight.Column[] columns = new ServerBlockLight.Column[9];

        private final int chunkX;
        private final int chunkZ;

        // -1 unknown, 0 no cluster, 1 cluster
        private final Long2ByteOpenHashMap darkClusters = new Long2ByteOpenHashMap();

        private Scan(class_638 level, class_2818 chunk, ServerBlockLight light, Boolean hiddenSolids) {
            this.level = level;
            this.chunkX = chunk.method_12004().field_9181;
            this.chunkZ = chunk.method_12004().field_9180;
            this.solidsPass = Boolean.TRUE.equals(hiddenSolids);
            this.solidRing = !Boolean.FALSE.equals(hiddenSolids);

            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    int i = (dx + 1) * 3 + dz + 1;
                    chunks[i] = dx == 0 && dz == 0 ? chunk
                            : level.method_2935().method_12126(chunkX + dx, chunkZ + dz, false);
                    columns[i] = light.column(level, chunkX + dx, chunkZ + dz);
                }
            }
            darkClusters.defaultReturnValue((byte) -1);
        }

        private Reading run(boolean[] ownSections, int minSection, int topSection) {
            boolean[][] neighbourSections = {
                    geodeSections(chunks[slot(1, 0)], minSection, topSection),
                    geodeSections(chunks[slot(-1, 0)], minSection, topSection),
                    geodeSections(chunks[slot(0, 1)], minSection, topSection),
                    geodeSections(chunks[slot(0, -1)], minSection, topSection)
            };

            int buds = 0;
            int clusters = 0;
            int darkVotes = 0;
            int glowVotes = 0;

            int minX = chunkX << 4;
            int minZ = chunkZ << 4;
            for (int sy = minSection; sy <= topSection; sy++) {
                int index = sy - minSection;
                // only sections with amethyst in or beside them are scanned
                boolean near = ownSections[index] || index > 0 && ownSections[index - 1]
                        || index + 1 < ownSections.length && ownSections[index + 1];
                for (boolean[] neighbour : neighbourSections) near |= neighbour[index];
                if (!near) continue;

                int startY = sy << 4;
                for (int y = startY; y < startY + 16; y++) {
                    for (int z = minZ; z < minZ + 16; z++) {
                        for (int x = minX; x < minX + 16; x++) {
                            class_2680 state = state(x, y, z);
                            if (isCrystal(state)) continue;

                            int value = light(x, y, z);
                            if (value == 0) {
                                // a dark cell only counts beside a stored neighbour that is lit
                                if (brightestStored(x, y, z) < BRIGHT_NEIGHBOUR
                                        || !darkCandidate(x, y, z, state)) {
                                    continue;
                                }

                                if (darkNextToGlow(x, y, z, state)) darkVotes++;
                                if (darkCluster(x, y, z)) clusters++;
                                continue;
                            }

                            // no stored light for this cell
                            if (value < 0) continue;
                            if (!passesLight(x, y, z, state, value)) continue;

                            if (!touchesLining(x, y, z)) continue;
                            if (value < brightestAround(x, y, z)) continue;
                            if (value == RING_LIGHT && (besideDarkCluster(x, y, z)
                                    || solidRing && besideDarkSolid(x, y, z))) continue;

                            if (!isGrowthLight(value)) continue;
                            if (!fadesEvenly(x, y, z, value)) continue;
                            if (value == CLUSTER_LIGHT) {
                                glowVotes++;
                                clusters++;
                            } else {
                                buds++;
                            }
                        }
                    }
                }
            }
            return new Reading(buds, clusters, darkVotes, glowVotes);
        }

        private int slot(int dx, int dz) {
            return (dx + 1) * 3 + dz + 1;
        }

        // slot of the chunk holding the block, or -1 outside the 3x3 area
        private int slotOf(int x, int z) {
            int dx = (x >> 4) - chunkX;
            int dz = (z >> 4) - chunkZ;
            return dx < -1 || dx > 1 || dz < -1 || dz > 1 ? -1 : slot(dx, dz);
        }

        // the block state, VOID outside the build height or where no chunk or section is loaded
        private class_2680 state(int x, int y, int z) {
            if (level.method_31601(y)) return VOID;

            int slot = slotOf(x, z);
            if (slot < 0) return level.method_8320(new class_2338(x, y, z));

            class_2818 chunk = chunks[slot];
            if (chunk == null) return VOID;

            class_2826 section = chunk.method_12006()[chunk.method_31602(y)];
            return section == null ? VOID : section.method_12254(x & 15, y & 15, z & 15);
        }

        // stored light of the block, -1 if unknown
        private int light(int x, int y, int z) {
            int slot = slotOf(x, z);
            ServerBlockLight.Column column = slot < 0 ? null : columns[slot];
            return column == null ? -1 : column.get(x, y, z);
        }

        private boolean touchesLining(int x, int y, int z) {
            for (class_2350 side : SIDES) {
                if (isLining(state(x + side.method_10148(), y + side.method_10164(), z + side.method_10165()))) {
                    return true;
                }
            }
            return false;
        }

        // a solid block beside the lining that does not block light
        private boolean hiddenSolid(int x, int y, int z, class_2680 state) {
            return state != VOID && !isOpen(state) && !isAmethyst(state) && state.method_26213() == 0
                    && touchesLining(x, y, z);
        }

        private boolean solidPasses(int x, int y, int z, class_2680 state) {
            return solidsPass && hiddenSolid(x, y, z, state);
        }

        private boolean passesLight(int x, int y, int z, class_2680 state, int cachedLight) {
            return isOpen(state) || cachedLight > 0 && solidPasses(x, y, z, state);
        }

        private boolean passesLight(int x, int y, int z) {
            class_2680 state = state(x, y, z);
            return isOpen(state) || solidPasses(x, y, z, state) && light(x, y, z) > 0;
        }

        private boolean darkCandidate(int x, int y, int z, class_2680 state) {
            return (isOpen(state) || solidPasses(x, y, z, state)) && touchesLining(x, y, z);
        }

        // an open dark cell with a lit neighbour that light passes through
        private boolean darkNextToGlow(int x, int y, int z, class_2680 state) {
            if (!isOpen(state) || light(x, y, z) != 0) return false;
            for (class_2350 side : SIDES) {
                int nx = x + side.method_10148();
                int ny = y + side.method_10164();
                int nz = z + side.method_10165();
                if (passesLight(nx, ny, nz) && light(nx, ny, nz) >= BRIGHT_NEIGHBOUR) return true;
            }
            return false;
        }

        private boolean countsAsNeighbour(int x, int y, int z) {
            return passesLight(x, y, z) && !darkNextToGlow(x, y, z, state(x, y, z));
        }

        // a dark candidate whose counted neighbours are all at ring light or brighter; cached per position
        private boolean darkCluster(int x, int y, int z) {
            long key = class_2338.method_10064(x, y, z);
            byte cached = darkClusters.get(key);
            if (cached >= 0) return cached == 1;

            boolean cluster = false;
            class_2680 state = state(x, y, z);
            if (light(x, y, z) == 0 && darkCandidate(x, y, z, state)) {
                // open cells need one bright neighbour, passing solids two
                int glow = 0;
                boolean muddy = false;
                for (class_2350 side : SIDES) {
                    int nx = x + side.method_10148();
                    int ny = y + side.method_10164();
                    int nz = z + side.method_10165();
                    if (!countsAsNeighbour(nx, ny, nz)) continue;
                    int around = light(nx, ny, nz);
                    if (around == -1) continue;

                    if (around >= RING_LIGHT) glow++;
                    else muddy = true;
                }
                cluster = !muddy && glow >= (isOpen(state) ? 1 : 2);
            }
            darkClusters.put(key, (byte) (cluster ? 1 : 0));
            return cluster;
        }

        private boolean besideDarkCluster(int x, int y, int z) {
            for (class_2350 side : SIDES) {
                if (darkCluster(x + side.method_10148(), y + side.method_10164(), z + side.method_10165())) {
                    return true;
                }
            }
            return false;
        }

        private boolean besideDarkSolid(int x, int y, int z) {
            for (class_2350 side : SIDES) {
                int nx = x + side.method_10148();
                int ny = y + side.method_10164();
                int nz = z + side.method_10165();

                if (light(nx, ny, nz) == 0 && hiddenSolid(nx, ny, nz, state(nx, ny, nz))) return true;
            }
            return false;
        }

        // stored light, or a guess from the block where none is stored: 0 for a blocker, otherwise fully lit
        private int seenLight(int x, int y, int z) {
            int cached = light(x, y, z);
            if (cached != -1) return cached;

            class_2680 state = state(x, y, z);
            boolean blocks = state != VOID && !isOpen(state)
                    && !solidPasses(x, y, z, state) && state.method_26213() == 0;
            return blocks ? 0 : FULL_LIGHT;
        }

        private int brightestStored(int x, int y, int z) {
            int brightest = -1;
            for (class_2350 side : SIDES) {
                brightest = Math.max(brightest,
                        light(x + side.method_10148(), y + side.method_10164(), z + side.method_10165()));
            }
            return brightest;
        }

        private int brightestAround(int x, int y, int z) {
            int brightest = 0;
            for (class_2350 side : SIDES) {
                brightest = Math.max(brightest,
                        seenLight(x + side.method_10148(), y + side.method_10164(), z + side.method_10165()));
            }
            return brightest;
        }

        // no counted neighbour may be more than one level darker
        private boolean fadesEvenly(int x, int y, int z, int value) {
            for (class_2350 side : SIDES) {
                int nx = x + side.method_10148();
                int ny = y + side.method_10164();
                int nz = z + side.method_10165();
                if (!countsAsNeighbour(nx, ny, nz)) continue;

                int around = light(nx, ny, nz);
                if (around != -1 && around < value - 1) return false;
            }
            return true;
        }
    }
}
