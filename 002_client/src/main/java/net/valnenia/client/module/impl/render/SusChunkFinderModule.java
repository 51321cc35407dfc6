package net.valnenia.client.module.impl.render;

import it.unimi.dsi.fastutil.longs.Long2BooleanOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongConsumer;

import net.valnenia.client.event.EventHandler;
import net.valnenia.client.event.impl.BlockUpdateEvent;
import net.valnenia.client.event.impl.PacketAppliedEvent;
import net.valnenia.client.event.impl.Render3DEvent;
import net.valnenia.client.event.impl.TickEvent;
import net.valnenia.client.module.ClientModule;
import net.valnenia.client.module.ModuleCategory;
import net.valnenia.client.module.impl.client.PerformanceModule;
import net.valnenia.client.module.setting.BooleanSetting;
import net.valnenia.client.module.setting.ColorSetting;
import net.valnenia.client.module.setting.ModeSetting;
import net.valnenia.client.module.setting.NumberSetting;
import net.valnenia.client.util.ChunkAreas;
import net.valnenia.client.util.ChunkOverlay;
import net.valnenia.client.util.GeodeGlowScan;
import net.valnenia.client.util.HiddenAmethyst;
import net.valnenia.client.util.LevelUtil;
import net.valnenia.client.util.PerformanceBudget;
import net.valnenia.client.util.ServerBlockLight;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1923;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2672;
import net.minecraft.class_2676;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2769;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_310;
import net.minecraft.class_3568;
import net.minecraft.class_4076;
import net.minecraft.class_4481;
import net.minecraft.class_5543;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_9848;

/**
 * Flags chunks showing signs of player activity.
 * <p>
 * Classic reads the growth state of amethyst, kelp, cave vines, vines, bamboo,
 * cocoa and bee nests, plus hidden amethyst graded from server-sent block
 * light. ANBS+ Scan scores amethyst from a geode glow scan instead.
 * <p>
 * Every sign spreads heat over a square of chunks around its own. A chunk is
 * flagged only when it is loaded, has enough scanned neighbours, reaches the
 * sensitivity and is a peak of that heat within the spread radius.
 */
@Environment(EnvType.CLIENT)
public final class SusChunkFinderModule extends ClientModule {

    /** CPU allotted to chunk scanning per tick. */
    private static final long SCAN_BUDGET_NANOS = 2_000_000L;
    /** A chunk only gets flagged when this many of its neighbours have been scanned. */
    private static final int MIN_SCANNED_NEIGHBOURS = 3;
    private static final int NO_PACKET_SENSITIVITY = 1;
    private static final int VISIBLE_REFRESH_TICKS = 20;
    /** How often chunks marked light dirty are requeued. */
    private static final int LIGHT_RESCAN_TICKS = 20;
    /** How often every loaded chunk is requeued. */
    private static final int FULL_RESCAN_TICKS = 1200;
    /** Minimum ticks between recomputing the flagged chunks after a change. */
    private static final int VISIBLE_MIN_TICKS = 5;
    /** A chunk gives up waiting for its light data past this many ticks. */
    private static final int LIGHT_WAIT_LIMIT_TICKS = 200;
    private static final int PRUNE_TICKS = 200;
    private static final int PRUNE_MARGIN = 4;

    /** Height span checked for any blocks the server has sent. */
    private static final int PACKET_MIN_Y = -16;
    private static final int PACKET_MAX_Y = 30;

    private static final String METHOD_CLASSIC = "Classic";
    private static final String METHOD_ANBS = "ANBS+ Scan";

    /** Glow scan result that makes up one point of amethyst heat. */
    private static final int GLOW_CELLS_PER_POINT = 12;

    /** Sections starting above this height are not searched for geode lining. */
    private static final int GEODE_TOP_Y = 47;
    /** Minimum exposed budding or lining blocks for a cluster to count. */
    private static final int MIN_EXPOSED_BUDDING = 10;
    private static final int MIN_EXPOSED_LINING = 160;
    /** Ticks every chunk around a cluster must have been scanned before it is judged. */
    private static final int GEODE_SETTLE_TICKS = 40;
    /** Lining blocks are grouped into 4x4x4 cells. */
    private static final int GEODE_CELL_SHIFT = 2;
    /** Block light emitted by a torch. */
    private static final int TORCH_LIGHT = 14;

    private static final class_2350[] SIDES = class_2350.values();

    /* Heat channels, one per growth kind. */
    private static final int AMETHYST = 0;
    private static final int KELP = 1;
    private static final int CAVE_VINES = 2;
    private static final int VINES = 3;
    private static final int BAMBOO = 4;
    private static final int COCOA = 5;
    private static final int BEE_NEST = 6;
    private static final int GROWTH_KINDS = 7;

    /** What a growth sign reads back from real block state. */
    private static final int GROWN = 1;
    private static final int UNGROWN = -1;
    private static final int NO_SIGN = 0;

    /** Block light at or above which a bamboo top with air above it reads as ungrown. */
    private static final int BAMBOO_GROWTH_LIGHT = 9;

    /** Server brand on which hidden amethyst is always read as solid blocks. */
    private static final String DONUT_BRAND = "DonutFolia";

    /** Votes needed before the hidden amethyst style is decided from light readings. */
    private static final int STYLE_VOTES = 3;

    // Settings

    private final ModeSetting method = addSetting("method",
            new ModeSetting("Method", METHOD_CLASSIC, METHOD_CLASSIC, METHOD_ANBS));
    /** How far a chunk's signs spread their heat, in chunks. */
    private final NumberSetting spreadRadius = addSetting("spread-radius",
            new NumberSetting("Simulation Distance", 5.0f, 2.0f, 16.0f).step(1.0f));
    private final NumberSetting sensitivity = addSetting("packet-sensitivity",
            new NumberSetting("Sensitivity", 6.0f, 1.0f, 20.0f).step(1.0f));
    private final BooleanSetting kelp = growthSign("growth-kelp", "Kelp");
    private final BooleanSetting caveVines = growthSign("growth-cave-vines", "Cave Vines");
    private final BooleanSetting vines = growthSign("growth-vines", "Vines");
    private final BooleanSetting bamboo = growthSign("growth-bamboo", "Bamboo");
    private final BooleanSetting cocoa = growthSign("growth-cocoa", "Cocoa");
    private final BooleanSetting beeNests = growthSign("growth-bee-nests", "Bee Nests");
    private final BooleanSetting[] growthSigns = new BooleanSetting[]{
            null, kelp, caveVines, vines, bamboo, cocoa, beeNests
    };
    private final ColorSetting chunkColor = addSetting("chunk-color",
            new ColorSetting("Chunk Color", 0x60FF0404));
    private final BooleanSetting tracers = addSetting("tracers", new BooleanSetting("Tracers", true));

    private final BooleanSetting detectMined = addSetting("detect-mined-clusters",
            new BooleanSetting("Detect Mined Clusters", false));
    private final ColorSetting minedColor = addSetting("mined-color",
            new ColorSetting("Mined Color", 0x60A64DFF));

    // Runtime state

    private final ChunkAreas chunkAreas = new ChunkAreas();
    private final ChunkOverlay chunkOverlay = new ChunkOverlay();
    private final ChunkAreas minedAreas = new ChunkAreas();
    private final ChunkOverlay minedOverlay = new ChunkOverlay();
    private final GeodeGlowScan glow = new GeodeGlowScan();
    private final ServerBlockLight serverLight = new ServerBlockLight();

    private int darkVotes;
    private int glowVotes;

    private final Long2IntOpenHashMap[] heat = perKind();
    private final Long2IntOpenHashMap[] vetoes = perKind();
    /** A chunk's own grown signs, kept so its contribution can be withdrawn before it is rescanned. */
    private final Long2ObjectOpenHashMap<int[]> chunkGrown = new Long2ObjectOpenHashMap<>();
    /** Which channels a chunk read as ungrown, one bit per heat channel. */
    private final Long2IntOpenHashMap chunkUngrown = new Long2IntOpenHashMap();
    /** Whether the chunk holds any non-air block in the packet height span. */
    private final Long2BooleanOpenHashMap chunkHasPacket = new Long2BooleanOpenHashMap();

    private final LongOpenHashSet scannedChunks = new LongOpenHashSet();
    private final LongArrayFIFOQueue queue = new LongArrayFIFOQueue();
    private final LongOpenHashSet queued = new LongOpenHashSet();
    /** Chunk keys to requeue on the next light rescan. */
    private final LongOpenHashSet lightDirty = new LongOpenHashSet();
    /** When each queued chunk started waiting for its light, by key. */
    private final Long2IntOpenHashMap waitingSince = new Long2IntOpenHashMap();
    /** A chunk's best hidden amethyst reading so far: most clusters, then most buds. */
    private final Long2IntOpenHashMap bestLightClusters = new Long2IntOpenHashMap();
    private final Long2IntOpenHashMap bestLightBuds = new Long2IntOpenHashMap();
    /** Scanned chunks holding any geode lining. */
    private final LongOpenHashSet geodeChunks = new LongOpenHashSet();

    private Long2IntOpenHashMap visible = new Long2IntOpenHashMap();
    private boolean visibleDirty = true;
    private int visibleAge;
    private class_638 lastLevel;
    private int appliedRadius;

    // Mined-geode state

    /** The exposed geode lining each scanned chunk holds. */
    private final Long2ObjectOpenHashMap<GeodeSlice> geodeSlices = new Long2ObjectOpenHashMap<>();
    /** Which neighbours still have to load before a chunk's slice is final. */
    private final Long2IntOpenHashMap geodeWaiting = new Long2IntOpenHashMap();
    /** When each chunk was last scanned for geodes. */
    private final Long2IntOpenHashMap geodeScanTicks = new Long2IntOpenHashMap();
    /** Cached clusters, rebuilt when the slices change. */
    private List<GeodeCluster> geodeClusters = List.of();
    private boolean geodeClustersDirty;
    private LongOpenHashSet minedChunks = new LongOpenHashSet();
    private int minedAge;
    private int ticks;

    /**
     * A chunk's grown signs per channel, the channels it read as ungrown as
     * bits, and its hidden amethyst reading.
     */
    @Environment(EnvType.CLIENT)
    private record ChunkScore(int[] grown, int ungrown, int lightClusters, int lightBuds) {}

    /** The exposed lining and budding amethyst found in one chunk, as packed positions. */
    @Environment(EnvType.CLIENT)
    private record GeodeSlice(long[] lining, long[] budding) {}

    /** A joined cluster of lining blocks. */
    @Environment(EnvType.CLIENT)
    private record GeodeCluster(long[] lining, int budding,
                                int minX, int minZ, int maxX, int maxZ, long chunk) {}

    public SusChunkFinderModule() {
        super("sus-chunk-finder", "Sus Chunk Finder",
                "Finds chunks with signs of player activity from grown amethyst, "
                        + "kelp, vines, bamboo, cocoa and bee nests.",
                ModuleCategory.BASE_RAID);

        method.onChange(this::rescan);
        sensitivity.onChange(() -> visibleDirty = true);
        for (BooleanSetting sign : growthSigns) {
            if (sign == null) continue;
            sign.visibleWhen(() -> method.is(METHOD_CLASSIC));
            sign.onChange(this::rescan);
        }

        detectMined.onChange(this::restartGeodes);
        minedColor.visibleWhen(detectMined::get);
    }

    /** Every growth sign starts on. */
    private BooleanSetting growthSign(String id, String name) {
        return addSetting(id, new BooleanSetting(name, true));
    }

    private static Long2IntOpenHashMap[] perKind() {
        Long2IntOpenHashMap[] maps = new Long2IntOpenHashMap[GROWTH_KINDS];
        for (int kind = 0; kind < GROWTH_KINDS; kind++) maps[kind] = new Long2IntOpenHashMap();
        return maps;
    }

    /** Which growth kinds are scored, as heat-channel bits, from the toggles. */
    private int countedKinds() {
        int kinds = 1 << AMETHYST;
        for (int kind = 1; kind < GROWTH_KINDS; kind++) {
            if (growthSigns[kind] != null && growthSigns[kind].get()) kinds |= 1 << kind;
        }
        return kinds;
    }

    /** Drops every result and rescans the loaded chunks. */
    private void rescan() {
        clearAll();
        queueLoadedChunks();
    }

    /** Rebuilds only the mined-geode state. */
    private void restartGeodes() {
        clearGeodes();
        if (detectMined.get()) queueLoadedChunks();
    }

    @Override
    protected void onEnable() {
        clearAll();
        resetLight();
        lastLevel = class_310.method_1551().field_1687;
        queueLoadedChunks();
    }

    @Override
    protected void onDisable() {
        clearAll();
        resetLight();
        lastLevel = null;
    }

    private void resetLight() {
        serverLight.clear();
        darkVotes = 0;
        glowVotes = 0;
    }

    private void clearAll() {
        for (int kind = 0; kind < GROWTH_KINDS; kind++) {
            heat[kind].clear();
            vetoes[kind].clear();
        }
        chunkGrown.clear();
        chunkUngrown.clear();
        chunkHasPacket.clear();
        scannedChunks.clear();
        queue.clear();
        queued.clear();
        lightDirty.clear();
        waitingSince.clear();
        bestLightClusters.clear();
        bestLightBuds.clear();
        geodeChunks.clear();
        visible = new Long2IntOpenHashMap();
        visibleDirty = true;
        appliedRadius = spreadRadius.getInt();
        clearGeodes();
    }

    private void clearGeodes() {
        geodeSlices.clear();
        geodeWaiting.clear();
        geodeScanTicks.clear();
        geodeClusters = List.of();
        geodeClustersDirty = false;
        minedChunks = new LongOpenHashSet();
        minedAge = 0;
    }

    /** Queues every loaded chunk in the render area once. */
    private void queueLoadedChunks() {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || mc.field_1724 == null) return;

        int radius = mc.field_1690.method_42503().method_41753() + 1;
        class_1923 center = mc.field_1724.method_31476();
        for (int x = center.field_9181 - radius; x <= center.field_9181 + radius; x++) {
            for (int z = center.field_9180 - radius; z <= center.field_9180 + radius; z++) {
                if (LevelUtil.isLoaded(mc.field_1687, x, z)) enqueue(class_1923.method_8331(x, z));
            }
        }
    }

    private void enqueue(long key) {
        if (queued.add(key)) queue.enqueue(key);
    }

    /**
     * Records the server's chunk and light data, queues fresh chunks and marks
     * the chunks around them for a light rescan.
     */
    @EventHandler
    public void onPacketApplied(PacketAppliedEvent event) {
        class_638 level = class_310.method_1551().field_1687;

        if (event.packet instanceof class_2672 chunk) {
            if (level != null) {
                serverLight.onChunk(level, chunk.method_11523(), chunk.method_11524(), chunk.method_38599());
            }
            enqueue(class_1923.method_8331(chunk.method_11523(), chunk.method_11524()));
            markLightDirty(chunk.method_11523(), chunk.method_11524());
        } else if (event.packet instanceof class_2676 light) {
            if (level != null) {
                serverLight.onLight(level, light.method_11558(), light.method_11554(), light.method_38600());
            }
            markLightDirty(light.method_11558(), light.method_11554());
        }
    }

    /** Keeps the recorded server light in step with block changes. */
    @EventHandler
    public void onBlockUpdate(BlockUpdateEvent event) {
        serverLight.onBlockChanged(event.pos);
    }

    private void markLightDirty(int chunkX, int chunkZ) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                long key = class_1923.method_8331(chunkX + dx, chunkZ + dz);
                // Only geode chunks and chunks not scanned yet are read again.
                if (geodeChunks.contains(key) || !scannedChunks.contains(key)) lightDirty.add(key);
            }
        }
    }

    @EventHandler
    public void onTick(TickEvent event) {
        class_310 mc = class_310.method_1551();
        class_638 level = mc.field_1687;

        if (level != lastLevel) {
            // A world change resets everything.
            clearAll();
            resetLight();
            lastLevel = level;
            queueLoadedChunks();
        }
        if (level == null) return;
        ticks++;
        if (spreadRadius.getInt() != appliedRadius) {
            clearAll();
            queueLoadedChunks();
        }

        // A periodic full rescan; in between, light-dirty chunks are requeued.
        if (ticks % FULL_RESCAN_TICKS == 0) {
            lightDirty.clear();
            queueLoadedChunks();
        } else if (ticks % LIGHT_RESCAN_TICKS == 0 && !lightDirty.isEmpty()) {
            for (LongIterator iterator = lightDirty.iterator(); iterator.hasNext(); ) {
                long key = iterator.next();
                if (LevelUtil.isLoaded(level, class_1923.method_8325(key), class_1923.method_8332(key))) {
                    enqueue(key);
                }
            }
            lightDirty.clear();
        }

        boolean optimized = PerformanceModule.optimizationsEnabled();
        long started = System.nanoTime();
        long deadline = optimized
                ? PerformanceBudget.acquire(SCAN_BUDGET_NANOS)
                : started + SCAN_BUDGET_NANOS;
        while (!queue.isEmpty() && System.nanoTime() < deadline) {
            long key = queue.dequeueLong();
            queued.remove(key);
            int cx = class_1923.method_8325(key);
            int cz = class_1923.method_8332(key);
            if (!LevelUtil.isLoaded(level, cx, cz)) {
                // Unloaded chunks are dropped.
                waitingSince.remove(key);
                continue;
            }
            if (method.is(METHOD_ANBS) && !lightSettled(level, key)) {
                // Wait for the light of this chunk and its neighbours, but
                // never past the cap.
                lightDirty.add(key);
                continue;
            }
            waitingSince.remove(key);
            updateChunk(key, level.method_8497(cx, cz), level);
            scannedChunks.add(key);
            visibleDirty = true;
        }
        if (optimized) PerformanceBudget.record(started);

        visibleAge++;
        if ((visibleDirty && visibleAge >= VISIBLE_MIN_TICKS) || visibleAge >= VISIBLE_REFRESH_TICKS) {
            visible = computeVisible(level);
            visibleDirty = false;
            visibleAge = 0;
        }
        if (ticks % PRUNE_TICKS == 0) pruneFar(mc);
        if (detectMined.get() && ++minedAge >= 20) {
            minedChunks = computeMined(level);
            minedAge = 0;
        }
    }

    /**
     * Whether a chunk's light can be read: no light updates are pending and the
     * chunk and its eight neighbours are loaded with light data, or the wait ran
     * out.
     */
    private boolean lightSettled(class_638 level, long key) {
        if (!waitingSince.containsKey(key)) waitingSince.put(key, ticks);
        if (ticks - waitingSince.get(key) >= LIGHT_WAIT_LIMIT_TICKS) return true;
        class_3568 engine = level.method_22336();
        if (engine.method_15518()) return false;
        int cx = class_1923.method_8325(key);
        int cz = class_1923.method_8332(key);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (!LevelUtil.isLoaded(level, cx + dx, cz + dz)) return false;
                if (!engine.method_62874(class_4076.method_51687(cx + dx, cz + dz))) return false;
            }
        }
        return true;
    }

    /**
     * Forgets scanned chunks beyond the view distance plus twice the spread
     * radius and a margin, so the state does not grow without bound.
     */
    private void pruneFar(class_310 mc) {
        if (mc.field_1724 == null) return;
        int reach = mc.field_1690.method_38521() + 2 * spreadRadius.getInt() + PRUNE_MARGIN;
        int px = mc.field_1724.method_31477() >> 4;
        int pz = mc.field_1724.method_31479() >> 4;
        LongArrayList far = new LongArrayList();
        for (LongIterator iterator = scannedChunks.iterator(); iterator.hasNext(); ) {
            long key = iterator.next();
            if (Math.max(Math.abs(class_1923.method_8325(key) - px),
                    Math.abs(class_1923.method_8332(key) - pz)) > reach) far.add(key);
        }
        for (int i = 0; i < far.size(); i++) forget(far.getLong(i));
        if (!far.isEmpty()) visibleDirty = true;
        if (mc.field_1687 != null) serverLight.forgetUnloaded(mc.field_1687);
    }

    /** Withdraws a chunk's heat and drops every trace it left. */
    private void forget(long key) {
        int r = spreadRadius.getInt();
        int cx = class_1923.method_8325(key);
        int cz = class_1923.method_8332(key);
        withdraw(cx, cz, r, chunkGrown.remove(key), chunkUngrown.remove(key));
        chunkHasPacket.remove(key);
        scannedChunks.remove(key);
        bestLightClusters.remove(key);
        bestLightBuds.remove(key);
        geodeChunks.remove(key);
        waitingSince.remove(key);
        lightDirty.remove(key);
    }

    private void updateChunk(long key, class_2818 chunk, class_638 level) {
        int r = spreadRadius.getInt();
        int cx = class_1923.method_8325(key);
        int cz = class_1923.method_8332(key);

        // A rescan replaces this chunk's contribution outright.
        withdraw(cx, cz, r, chunkGrown.remove(key), chunkUngrown.remove(key));

        chunkHasPacket.put(key, hasBlocksInRange(chunk, PACKET_MIN_Y, PACKET_MAX_Y));
        if (hasLining(chunk)) geodeChunks.add(key);
        else geodeChunks.remove(key);

        ChunkScore raw = scoreChunk(chunk, level);

        // The best hidden amethyst reading is kept across rescans: the most
        // clusters, or when they tie the most buds.
        int bestClusters = bestLightClusters.get(key);
        int bestBuds = bestLightBuds.get(key);
        if (raw.lightClusters() > bestClusters
                || (raw.lightClusters() == bestClusters && raw.lightBuds() > bestBuds)) {
            bestClusters = raw.lightClusters();
            bestBuds = raw.lightBuds();
            bestLightClusters.put(key, bestClusters);
            bestLightBuds.put(key, bestBuds);
        }

        int[] grown = raw.grown();
        grown[AMETHYST] += bestClusters;
        int ungrown = bestBuds > 0 ? raw.ungrown() | (1 << AMETHYST) : raw.ungrown();

        chunkGrown.put(key, grown);
        chunkUngrown.put(key, ungrown);
        spread(cx, cz, r, grown, ungrown);

        if (detectMined.get()) collectGeode(key, chunk, level);
    }

    /** Adds a chunk's signs around its neighbourhood; ungrown signs add vetoes to their channel. */
    private void spread(int cx, int cz, int r, int[] grown, int ungrown) {
        for (int kind = 0; kind < GROWTH_KINDS; kind++) {
            Long2IntOpenHashMap kindHeat = heat[kind];
            Long2IntOpenHashMap kindVetoes = vetoes[kind];
            int amount = grown[kind];
            if (amount > 0) forArea(cx, cz, r, area -> kindHeat.addTo(area, amount));
            if ((ungrown & (1 << kind)) != 0) forArea(cx, cz, r, area -> kindVetoes.addTo(area, 1));
        }
    }

    private void withdraw(int cx, int cz, int r, int[] grown, int ungrown) {
        for (int kind = 0; kind < GROWTH_KINDS; kind++) {
            Long2IntOpenHashMap kindHeat = heat[kind];
            Long2IntOpenHashMap kindVetoes = vetoes[kind];
            int amount = grown == null ? 0 : grown[kind];
            if (amount > 0) forArea(cx, cz, r, area -> subtract(kindHeat, area, amount));
            if ((ungrown & (1 << kind)) != 0) forArea(cx, cz, r, area -> subtract(kindVetoes, area, 1));
        }
    }

    private static void forArea(int cx, int cz, int r, LongConsumer action) {
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                action.accept(class_1923.method_8331(cx + dx, cz + dz));
            }
        }
    }

    private static void subtract(Long2IntOpenHashMap map, long key, int amount) {
        int left = map.get(key) - amount;
        if (left > 0) map.put(key, left);
        else map.remove(key);
    }

    private static boolean hasLining(class_2818 chunk) {
        for (class_2826 section : chunk.method_12006()) {
            if (section != null && !section.method_38292()
                    && section.method_19523(SusChunkFinderModule::isLining)) return true;
        }
        return false;
    }

    /** Whether the chunk holds any non-air block in this vertical span. */
    private static boolean hasBlocksInRange(class_2818 chunk, int minY, int maxY) {
        class_2826[] sections = chunk.method_12006();
        int minSectionY = chunk.method_32891();
        for (int i = 0; i < sections.length; i++) {
            class_2826 section = sections[i];
            if (section == null || section.method_38292()) continue;
            int baseY = minSectionY + i << 4;
            if (baseY + 15 < minY || baseY > maxY) continue;
            for (int y = 0; y < 16; y++) {
                int worldY = baseY + y;
                if (worldY < minY || worldY > maxY) continue;
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) {
                        if (!section.method_12254(x, y, z).method_26215()) return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Scores a chunk. ANBS+ Scan uses the glow scan alone; Classic reads every
     * counted growth block in the sections that hold any, then adds the hidden
     * amethyst reading.
     */
    private ChunkScore scoreChunk(class_2818 chunk, class_638 level) {
        int[] grown = new int[GROWTH_KINDS];

        if (method.is(METHOD_ANBS)) {
            grown[AMETHYST] = glow.scan(level, chunk, null) / GLOW_CELLS_PER_POINT;
            return new ChunkScore(grown, 0, 0, 0);
        }

        class_2826[] sections = chunk.method_12006();
        int minSectionY = chunk.method_32891();
        class_1923 pos = chunk.method_12004();
        int counted = countedKinds();
        int ungrown = 0;
        class_2338.class_2339 cursor = new class_2338.class_2339();

        for (int i = 0; i < sections.length; i++) {
            class_2826 section = sections[i];
            if (section == null || section.method_38292()
                    || !section.method_19523(candidate -> isCounted(candidate, counted))) continue;
            int baseY = minSectionY + i << 4;
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    for (int z = 0; z < 16; z++) {
                        class_2680 state = section.method_12254(x, y, z);
                        int kind = growthKind(state);
                        if (kind < 0 || (counted & (1 << kind)) == 0) continue;
                        cursor.method_10103(pos.method_8326() + x, baseY + y, pos.method_8328() + z);
                        int sign = readSign(level, cursor, state, kind);
                        if (sign == GROWN) grown[kind]++;
                        else if (sign == UNGROWN) ungrown |= 1 << kind;
                    }
                }
            }
        }
        HiddenAmethyst.Reading hidden = HiddenAmethyst.read(level, chunk, serverLight, hiddenSolids());
        darkVotes += hidden.darkVotes();
        glowVotes += hidden.glowVotes();

        return new ChunkScore(grown, ungrown, hidden.clusters(), hidden.buds());
    }

    /**
     * Whether hidden amethyst is read as solid blocks: always on the known
     * brand, otherwise decided by votes. {@code null} while undecided.
     */
    private Boolean hiddenSolids() {
        if (onDonut()) return true;
        if (darkVotes >= STYLE_VOTES && darkVotes > glowVotes) return true;
        if (glowVotes >= STYLE_VOTES && glowVotes > darkVotes) return false;
        return null;
    }

    private static boolean onDonut() {
        class_634 connection = class_310.method_1551().method_1562();
        String brand = connection == null ? null : connection.method_52790();
        return brand != null && brand.contains(DONUT_BRAND);
    }

    private static boolean isCounted(class_2680 state, int counted) {
        int kind = growthKind(state);
        return kind >= 0 && (counted & (1 << kind)) != 0;
    }

    /** The heat channel a block's growth belongs to, or {@code -1} for none. */
    private static int growthKind(class_2680 state) {
        class_2248 block = state.method_26204();
        if (block == class_2246.field_27161 || isBud(state)) return AMETHYST;
        if (block == class_2246.field_9993) return KELP;
        if (block == class_2246.field_28675) return CAVE_VINES;
        if (block == class_2246.field_10597) return VINES;
        if (block == class_2246.field_10211) return BAMBOO;
        if (block == class_2246.field_10302) return COCOA;
        if (block == class_2246.field_20421) return BEE_NEST;
        return -1;
    }

    /**
     * Reads a growth block's sign from its state and surroundings: 1 when it
     * counts as grown, -1 when it could still grow, 0 when it tells nothing.
     */
    private static int readSign(class_638 level, class_2338.class_2339 at, class_2680 state, int kind) {
        return switch (kind) {
            case AMETHYST -> {
                if (state.method_27852(class_2246.field_27161)) yield GROWN;
                if (!state.method_28498(class_2741.field_12525)) yield NO_SIGN;
                // A bud still attached to its budding amethyst could keep growing.
                class_2350 facing = state.method_11654(class_2741.field_12525);
                yield level.method_8320(at.method_10098(facing.method_10153()))
                        .method_27852(class_2246.field_27160) ? UNGROWN : GROWN;
            }
            // Kelp below max age with water above it has room to grow.
            case KELP -> state.method_11654(class_2741.field_12517) != 25
                    && level.method_8320(at.method_10098(class_2350.field_11036))
                            .method_27852(class_2246.field_10382) ? UNGROWN : GROWN;
            // Cave vines below max age hanging over air have room to grow.
            case CAVE_VINES -> state.method_11654(class_2741.field_12517) != 25
                    && level.method_8320(at.method_10098(class_2350.field_11033)).method_26215()
                    ? UNGROWN : GROWN;
            // Vines over vines tell nothing; over a block they count as grown;
            // hanging over air from a side they have room to grow down.
            case VINES -> {
                class_2680 below = level.method_8320(at.method_10098(class_2350.field_11033));
                if (below.method_27852(class_2246.field_10597)) yield NO_SIGN;
                if (below.method_26215()) yield hangsFromSide(state) ? UNGROWN : GROWN;
                yield GROWN;
            }
            case BAMBOO -> bambooSign(level, at, state);
            // Only fully grown cocoa counts.
            case COCOA -> state.method_11654(class_2741.field_12556) == 2
                    ? GROWN : UNGROWN;
            // Only a nest at full honey level counts.
            case BEE_NEST -> state.method_11654(class_4481.field_20420) == 5
                    ? GROWN : UNGROWN;
            default -> NO_SIGN;
        };
    }

    /** Whether a vine rests against the side of a block. */
    private static boolean hangsFromSide(class_2680 vine) {
        return vine.method_11654(class_2741.field_12489)
                || vine.method_11654(class_2741.field_12487)
                || vine.method_11654(class_2741.field_12540)
                || vine.method_11654(class_2741.field_12527);
    }

    /**
     * Reads one bamboo block: only the top of a stalk gives a sign. Stage 1
     * counts as grown; a top with air above and enough light reads as ungrown
     * while the stalk is shorter than 16 blocks.
     */
    private static int bambooSign(class_638 level, class_2338.class_2339 at, class_2680 state) {
        int x = at.method_10263();
        int y = at.method_10264();
        int z = at.method_10260();

        class_2680 above = level.method_8320(at.method_10098(class_2350.field_11036));
        if (above.method_27852(class_2246.field_10211)) return NO_SIGN;
        if (state.method_11654(class_2741.field_12549) == 1) return GROWN;

        if (above.method_26215() && level.method_22335(at, 0) >= BAMBOO_GROWTH_LIGHT) {
            int height = 1;
            while (height < 16 && level.method_8320(at.method_10103(x, y - height, z))
                    .method_27852(class_2246.field_10211)) {
                height++;
            }
            return height < 16 ? UNGROWN : NO_SIGN;
        }
        return NO_SIGN;
    }

    // Mined geode clusters

    /**
     * Replaces a chunk's slice with its lining blocks that have an open face.
     * Faces towards neighbours that are not loaded yet are remembered as
     * waiting bits, and a neighbour's scan requeues the chunks waiting on it.
     */
    private void collectGeode(long key, class_2818 chunk, class_638 level) {
        geodeScanTicks.put(key, ticks);
        if (geodeSlices.remove(key) != null) geodeClustersDirty = true;
        geodeWaiting.remove(key);
        int cx = class_1923.method_8325(key);
        int cz = class_1923.method_8332(key);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                long near = class_1923.method_8331(cx + dx, cz + dz);
                if ((dx != 0 || dz != 0) && (geodeWaiting.get(near) & waitBit(-dx, -dz)) != 0) {
                    enqueue(near);
                }
            }
        }

        // Geodes are only collected in the overworld.
        if (!LevelUtil.isOverworld(level)) return;

        class_2826[] sections = chunk.method_12006();
        int minSectionY = chunk.method_32891();
        int minX = cx << 4;
        int minZ = cz << 4;
        LongArrayList lining = new LongArrayList();
        LongArrayList budding = new LongArrayList();
        class_2338.class_2339 cursor = new class_2338.class_2339();
        int waiting = 0;
        for (int i = 0; i < sections.length; i++) {
            int baseY = minSectionY + i << 4;
            if (baseY > GEODE_TOP_Y) break;
            class_2826 section = sections[i];
            if (section == null || section.method_38292()
                    || !section.method_19523(SusChunkFinderModule::isLining)) continue;
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        class_2680 state = section.method_12254(x, y, z);
                        if (!isLining(state)) continue;
                        int wx = minX + x;
                        int wy = baseY + y;
                        int wz = minZ + z;
                        boolean exposed = false;
                        int missing = 0;
                        for (class_2350 side : SIDES) {
                            int nx = wx + side.method_10148();
                            int ny = wy + side.method_10164();
                            int nz = wz + side.method_10165();
                            if (level.method_31601(ny)) continue;
                            int ncx = nx >> 4;
                            int ncz = nz >> 4;
                            boolean inside = ncx == cx && ncz == cz;
                            if (!inside && !LevelUtil.isLoaded(level, ncx, ncz)) {
                                missing |= waitBit(ncx - cx, ncz - cz);
                                continue;
                            }
                            cursor.method_10103(nx, ny, nz);
                            if (isOpen(inside ? chunk.method_8320(cursor) : level.method_8320(cursor))) {
                                exposed = true;
                                break;
                            }
                        }
                        if (!exposed) {
                            waiting |= missing;
                            continue;
                        }
                        long packed = class_2338.method_10064(wx, wy, wz);
                        lining.add(packed);
                        if (state.method_27852(class_2246.field_27160)) budding.add(packed);
                    }
                }
            }
        }
        if (waiting != 0) geodeWaiting.put(key, waiting);
        if (lining.isEmpty()) return;
        geodeSlices.put(key, new GeodeSlice(lining.toLongArray(), budding.toLongArray()));
        geodeClustersDirty = true;
    }

    /** One bit per neighbour offset of a 3x3 grid, centre included. */
    private static int waitBit(int dx, int dz) {
        return 1 << (dx + 1) * 3 + (dz + 1);
    }

    /**
     * Drops geode data of unloaded chunks, rebuilds the clusters when needed and
     * returns the chunks of clusters that are large enough, settled, free of
     * amethyst growth and lit only from torch-level sources.
     */
    private LongOpenHashSet computeMined(class_638 level) {
        if (geodeSlices.keySet().removeIf(key -> !LevelUtil.isLoaded(level,
                class_1923.method_8325(key), class_1923.method_8332(key)))) geodeClustersDirty = true;
        geodeWaiting.keySet().removeIf(key -> !LevelUtil.isLoaded(level,
                class_1923.method_8325(key), class_1923.method_8332(key)));
        geodeScanTicks.keySet().removeIf(key -> !LevelUtil.isLoaded(level,
                class_1923.method_8325(key), class_1923.method_8332(key)));
        if (geodeClustersDirty) {
            geodeClusters = clusterGeodes();
            geodeClustersDirty = false;
        }

        LongOpenHashSet mined = new LongOpenHashSet();
        for (GeodeCluster cluster : geodeClusters) {
            boolean large = cluster.budding() > 0
                    ? cluster.budding() >= MIN_EXPOSED_BUDDING
                    : cluster.lining().length >= MIN_EXPOSED_LINING;
            if (!large || !settled(level, cluster) || !unlit(level, cluster.lining())) continue;
            mined.add(cluster.chunk());
        }
        return mined;
    }

    /**
     * Groups every chunk's lining into 4x4x4 cells and flood fills across
     * neighbouring cells, so a geode reads as one body across chunk borders.
     */
    private List<GeodeCluster> clusterGeodes() {
        Long2ObjectOpenHashMap<LongArrayList> cells = new Long2ObjectOpenHashMap<>();
        LongOpenHashSet budding = new LongOpenHashSet();
        for (GeodeSlice slice : geodeSlices.values()) {
            for (long packed : slice.lining()) {
                long cell = class_2338.method_10064(
                        class_2338.method_10061(packed) >> GEODE_CELL_SHIFT,
                        class_2338.method_10071(packed) >> GEODE_CELL_SHIFT,
                        class_2338.method_10083(packed) >> GEODE_CELL_SHIFT);
                LongArrayList members = cells.get(cell);
                if (members == null) cells.put(cell, members = new LongArrayList());
                members.add(packed);
            }
            for (long packed : slice.budding()) budding.add(packed);
        }
        List<GeodeCluster> clusters = new ArrayList<>();
        LongOpenHashSet seen = new LongOpenHashSet();
        LongArrayFIFOQueue frontier = new LongArrayFIFOQueue();
        for (long start : cells.keySet()) {
            if (!seen.add(start)) continue;
            LongArrayList lining = new LongArrayList();
            frontier.enqueue(start);
            while (!frontier.isEmpty()) {
                long cell = frontier.dequeueLong();
                lining.addAll(cells.get(cell));
                int x = class_2338.method_10061(cell);
                int y = class_2338.method_10071(cell);
                int z = class_2338.method_10083(cell);
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            long next = class_2338.method_10064(x + dx, y + dy, z + dz);
                            if (cells.containsKey(next) && seen.add(next)) frontier.enqueue(next);
                        }
                    }
                }
            }
            clusters.add(toCluster(lining.toLongArray(), budding));
        }
        return clusters;
    }

    private static GeodeCluster toCluster(long[] lining, LongOpenHashSet budding) {
        int count = 0;
        int minX = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;
        long sumX = 0;
        long sumZ = 0;
        for (long packed : lining) {
            if (budding.contains(packed)) count++;
            int x = class_2338.method_10061(packed);
            int z = class_2338.method_10083(packed);
            minX = Math.min(minX, x);
            minZ = Math.min(minZ, z);
            maxX = Math.max(maxX, x);
            maxZ = Math.max(maxZ, z);
            sumX += x;
            sumZ += z;
        }
        int centerX = (int) Math.floorDiv(sumX, lining.length);
        int centerZ = (int) Math.floorDiv(sumZ, lining.length);
        return new GeodeCluster(lining, count, minX, minZ, maxX, maxZ,
                class_1923.method_8331(centerX >> 4, centerZ >> 4));
    }

    /** Every chunk around the cluster is loaded and was scanned long enough ago. */
    private boolean settled(class_638 level, GeodeCluster cluster) {
        for (int cx = (cluster.minX() - 1) >> 4; cx <= (cluster.maxX() + 1) >> 4; cx++) {
            for (int cz = (cluster.minZ() - 1) >> 4; cz <= (cluster.maxZ() + 1) >> 4; cz++) {
                long key = class_1923.method_8331(cx, cz);
                if (!LevelUtil.isLoaded(level, cx, cz) || !geodeScanTicks.containsKey(key)) return false;
                if (ticks - geodeScanTicks.get(key) < GEODE_SETTLE_TICKS) return false;
            }
        }
        return true;
    }

    /**
     * True when no amethyst growth touches the lining and every lit face around
     * it traces back to a torch-level light source.
     */
    private static boolean unlit(class_638 level, long[] lining) {
        class_2338.class_2339 cursor = new class_2338.class_2339();
        Long2IntOpenHashMap peaks = new Long2IntOpenHashMap();
        for (long packed : lining) {
            int x = class_2338.method_10061(packed);
            int y = class_2338.method_10071(packed);
            int z = class_2338.method_10083(packed);
            for (class_2350 side : SIDES) {
                cursor.method_10103(x + side.method_10148(), y + side.method_10164(), z + side.method_10165());
                if (isAmethystGrowth(level.method_8320(cursor))) return false;
                int light = level.method_8314(class_1944.field_9282, cursor);
                if (light > 0 && sourceLight(level, cursor, light, peaks) != TORCH_LIGHT) return false;
            }
        }
        return true;
    }

    /**
     * Climbs the block light gradient from {@code start} to its local peak and
     * remembers that peak for every position on the way.
     */
    private static int sourceLight(class_638 level, class_2338 start, int light, Long2IntOpenHashMap peaks) {
        LongArrayList path = new LongArrayList();
        class_2338.class_2339 at = start.method_25503();
        class_2338.class_2339 probe = new class_2338.class_2339();
        int peak;
        while (true) {
            long key = at.method_10063();
            if (peaks.containsKey(key)) {
                peak = peaks.get(key);
                break;
            }
            path.add(key);
            class_2350 uphill = null;
            int best = light;
            for (class_2350 side : SIDES) {
                int value = level.method_8314(class_1944.field_9282, probe.method_25505(at, side));
                if (value > best) {
                    best = value;
                    uphill = side;
                }
            }
            if (uphill == null) {
                peak = light;
                break;
            }
            at.method_10098(uphill);
            light = best;
        }
        for (int i = 0; i < path.size(); i++) peaks.put(path.getLong(i), peak);
        return peak;
    }

    private static boolean isLining(class_2680 state) {
        return state.method_27852(class_2246.field_27159) || state.method_27852(class_2246.field_27160);
    }

    private static boolean isOpen(class_2680 state) {
        return class_5543.method_31626(state) || isAmethystGrowth(state);
    }

    private static boolean isBud(class_2680 state) {
        class_2248 block = state.method_26204();
        return block == class_2246.field_27164 || block == class_2246.field_27163 || block == class_2246.field_27162;
    }

    private static boolean isAmethystGrowth(class_2680 state) {
        return state.method_27852(class_2246.field_27161) || isBud(state);
    }

    /** The flagged chunks: eligible heat peaks that reach the sensitivity. */
    private Long2IntOpenHashMap computeVisible(class_638 level) {
        // Sum the heat of every channel that is not vetoed at that chunk.
        Long2IntOpenHashMap total = new Long2IntOpenHashMap();
        for (int kind = 0; kind < GROWTH_KINDS; kind++) {
            Long2IntOpenHashMap kindVetoes = vetoes[kind];
            ObjectIterator<Long2IntMap.Entry> iterator = heat[kind].long2IntEntrySet().iterator();
            while (iterator.hasNext()) {
                Long2IntMap.Entry entry = iterator.next();
                if (!kindVetoes.containsKey(entry.getLongKey())) {
                    total.addTo(entry.getLongKey(), entry.getIntValue());
                }
            }
        }
        Long2IntOpenHashMap eligible = new Long2IntOpenHashMap();
        for (ObjectIterator<Long2IntMap.Entry> it = total.long2IntEntrySet().iterator(); it.hasNext(); ) {
            Long2IntMap.Entry entry = it.next();
            long key = entry.getLongKey();
            int cx = class_1923.method_8325(key);
            int cz = class_1923.method_8332(key);
            if (!LevelUtil.isLoaded(level, cx, cz)) continue;
            if (scannedNeighbours(cx, cz) < MIN_SCANNED_NEIGHBOURS) continue;
            eligible.put(key, entry.getIntValue());
        }
        // A chunk without blocks in the packet span flags on any amethyst heat.
        int withPacket = sensitivity.getInt();
        int reach = appliedRadius;
        Long2IntOpenHashMap kept = new Long2IntOpenHashMap();
        for (ObjectIterator<Long2IntMap.Entry> it = eligible.long2IntEntrySet().iterator(); it.hasNext(); ) {
            Long2IntMap.Entry entry = it.next();
            long key = entry.getLongKey();
            int value = entry.getIntValue();
            boolean reached = value >= withPacket
                    || (!chunkHasPacket.getOrDefault(key, true) && amethystHeat(key) >= 1);
            if (reached && isPeak(eligible, key, value, reach)) kept.put(key, value);
        }
        return kept;
    }

    /** The amethyst heat of a chunk, or 0 when amethyst is vetoed there. */
    private int amethystHeat(long key) {
        return vetoes[AMETHYST].containsKey(key) ? 0 : heat[AMETHYST].get(key);
    }

    /** True when no chunk within reach around it is hotter. */
    private static boolean isPeak(Long2IntOpenHashMap field, long key, int value, int reach) {
        int cx = class_1923.method_8325(key);
        int cz = class_1923.method_8332(key);
        for (int dx = -reach; dx <= reach; dx++) {
            for (int dz = -reach; dz <= reach; dz++) {
                if ((dx != 0 || dz != 0)
                        && field.get(class_1923.method_8331(cx + dx, cz + dz)) > value) return false;
            }
        }
        return true;
    }

    /** How many of the eight neighbours have been scanned. */
    private int scannedNeighbours(int cx, int cz) {
        int count = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if ((dx != 0 || dz != 0)
                        && scannedChunks.contains(class_1923.method_8331(cx + dx, cz + dz))) count++;
            }
        }
        return count;
    }

    /** The chunks currently flagged, as a read-only view. */
    public LongSet flaggedChunks() {
        return LongSets.unmodifiable(visible.keySet());
    }

    // Rendering

    @EventHandler
    public void onRender3D(Render3DEvent event) {
        if (class_310.method_1551().field_1687 == null) return;

        chunkOverlay.draw(visible.keySet(), chunkColor.argb(), event.partialTick);
        if (tracers.get()) {
            chunkAreas.drawTracers(visible.keySet(), 63.0, class_9848.method_61334(chunkColor.argb()));
        }

        minedOverlay.draw(minedChunks, minedColor.argb(), event.partialTick);
        if (tracers.get()) {
            minedAreas.drawTracers(minedChunks, 63.0, class_9848.method_61334(minedColor.argb()));
        }
    }
}
