package net.valnenia.client.module.impl.render;

import it.unimi.dsi.fastutil.longs.Long2IntMaps;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.valnenia.client.chat.ModuleChat;
import net.valnenia.client.event.EventHandler;
import net.valnenia.client.event.impl.BlockUpdateEvent;
import net.valnenia.client.event.impl.PacketAppliedEvent;
import net.valnenia.client.event.impl.Render3DEvent;
import net.valnenia.client.event.impl.TickEvent;
import net.valnenia.client.gui.ChallengeToast;
import net.valnenia.client.module.ClientModule;
import net.valnenia.client.module.ModuleCategory;
import net.valnenia.client.module.impl.client.PerformanceModule;
import net.valnenia.client.module.setting.BooleanSetting;
import net.valnenia.client.module.setting.ColorSetting;
import net.valnenia.client.module.setting.NumberSetting;
import net.valnenia.client.module.setting.StringSetting;
import net.valnenia.client.util.ChunkAreas;
import net.valnenia.client.util.ChunkOverlay;
import net.valnenia.client.util.LevelUtil;
import net.valnenia.client.util.PerformanceBudget;
import net.valnenia.client.util.seedscan.AdvancedScanner;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2672;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_310;
import net.minecraft.class_5285;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_9848;

/**
 * Chunk Scanner — flags chunks where small stone areas, walled in by a single blob block kind,
 * stack up in columns within y 0 to 32, and marks the chunks around them. With Advanced Scanner
 * on, {@link AdvancedScanner} produces the results from the world seed instead.
 */
@Environment(EnvType.CLIENT)
public final class ChunkScannerModule extends ClientModule {

  private static final int PROBE_CHUNKS = 48;

  /** What a block reads as during a scan. */
  private static final byte OTHER = 0, STONE = 1, BLOB = 2, AIR = 3, MISSING = 4;

  // Side and corner neighbour offsets, in the order the flood fill and the corner sampling walk them.
  private static final int[] SIDE_X = {1, -1, 0, 0};
  private static final int[] SIDE_Z = {0, 0, 1, -1};
  private static final int[] CORNER_X = {1, 1, -1, -1};
  private static final int[] CORNER_Z = {1, -1, 1, -1};

  /**
   * A flagged chunk: the lowest block of its tallest stack, that stack's height, and the bottom
   * block of every stack kept. {@link #sameAs} compares the stacks deeply.
   */
  @Environment(EnvType.CLIENT)
  private record Find(long pos, int height, long[] stacks) {
    boolean sameAs(Find other) {
      return pos == other.pos && height == other.height && Arrays.equals(stacks, other.stacks);
    }
  }
  /** Returned by a scan that could not decide; the chunk keeps its previous verdict. */
  private static final Find UNDECIDED = new Find(0, 0, new long[0]);

  @Environment(EnvType.CLIENT)
  private record ScanConfig(int minY, int maxY, int stackHeight) {}

  /** Every flagged chunk and its find, keyed by packed chunk pos. */
  private final Long2ObjectOpenHashMap<Find> flagged = new Long2ObjectOpenHashMap<>();
  /** How many stacks lie within the spread radius of each chunk. */
  private final Long2IntOpenHashMap heat = new Long2IntOpenHashMap();
  /** The radius {@code heat} is currently counted for. */
  private int appliedRadius;
  /** The chunks the renderer is told to draw. */
  private LongOpenHashSet shown = new LongOpenHashSet();
  private boolean shownDirty = true;
  private int shownRefreshTicks;

  private final LongArrayFIFOQueue queue = new LongArrayFIFOQueue();
  /** Packed positions waiting in {@code queue}, so none is queued twice. */
  private final LongOpenHashSet queued = new LongOpenHashSet();
  private final List<Find> fresh = new ArrayList<>();

  private final BooleanSetting advancedScanner = addSetting("advanced-scanner",
      new BooleanSetting("Advanced Scanner", false));
  private final StringSetting seed = addSetting("seed",
      new StringSetting("Seed", ""));
  private final NumberSetting stackHeight = addSetting("stack-height",
      new NumberSetting("Sensitivity", 2.0f, 2.0f, 5.0f).step(1.0f));
  private final NumberSetting spreadRadius = addSetting("spread-radius",
      new NumberSetting("Spread Radius", 1.0f, 0.0f, 16.0f).step(1.0f));
  private final ColorSetting chunkColor = addSetting("chunk-color",
      new ColorSetting("Chunk Color", CHUNK_COLOR));
  private final BooleanSetting tracers = addSetting("tracers",
      new BooleanSetting("Tracers", true));
  private final BooleanSetting sound = addSetting("sound",
      new BooleanSetting("Sound", true));
  private final ChunkAreas chunkAreas = new ChunkAreas();
  private final ChunkOverlay chunkOverlay = new ChunkOverlay();

  private static final int CHUNK_COLOR = 0x60FFFFFF;
  private static final int OLD_CHUNK_COLOR = 0x6033DD55;

  private static final int SEED_SETTLE_TICKS = 20;

  private class_638 lastLevel;
  private boolean scanning;

  /** Advanced-only: the seed based scanner for the current seed. */
  private AdvancedScanner advanced;
  /** The mode the scan is running in, so toggling Advanced Scanner restarts it. */
  private boolean appliedAdvanced;
  /** Last seed text seen and how many ticks it has held still, so a full re-scan doesn't
   *  chase each key typed into the setting. */
  private String seedText;
  private int seedStill;
  private boolean seedAsked;

  private ScanConfig appliedConfig;
  /** The connection the anti-xray probe last started for. Weak: a left server must never be
   *  kept alive by it. */
  private WeakReference<class_634> probeServer = new WeakReference<>(null);
  /** Whether the anti-xray probe is still counting chunks. */
  private boolean probing;
  private final LongOpenHashSet probed = new LongOpenHashSet();

  /** The scanned chunk and its eight neighbours, 3×3, indexed (dx + 1) * 3 + dz + 1. */
  private final class_2818[] around = new class_2818[9];

  // Flood-fill group storage for the stone area being checked; an area has at most four blocks.
  private final int[] groupX = new int[4];
  private final int[] groupZ = new int[4];
  private int groupSize;
  /** Whether the last {@code isArea} counted a block of a missing chunk as wall. */
  private boolean guessed;
  /** The first real wall block seen in an area; later ones must match it.
   *  Null while no wall block has been read. */
  private class_2248 wall;
  /** The block the last {@code kind} call read, or null when none was read. */
  private class_2248 lastBlock;

  // Per column, indexed z << 4 | x: the stack being built there — its top y, its area shape,
  // how many areas it holds, whether any was matched by guesswork, and its wall block.
  private final int[] stackTop = new int[256];
  private final int[] stackShape = new int[256];
  private final int[] stackAreas = new int[256];
  private final boolean[] stackGuessed = new boolean[256];
  private final class_2248[] stackWall = new class_2248[256];

  /** An area's shape as bits relative to (x0, z0): bit dx * 3 + dz + 1, for dx 0..1, dz -1..1. */
  private int shape(int x0, int z0) {
    int shape = 0;
    for (int i = 0; i < groupSize; i++) {
      shape |= 1 << (groupX[i] - x0) * 3 + groupZ[i] - z0 + 1;
    }
    return shape;
  }

  /** Whether every block of the shape at height y is stone or deepslate. */
  private boolean goesOn(int x0, int y, int z0, int shape) {
    for (int bit = 0; bit < 6; bit++) {
      if ((shape >> bit & 1) != 0) {
        kind(x0 + bit / 3, y, z0 + bit % 3 - 1);
        if (!carriesStone(lastBlock)) return false;
      }
    }
    return true;
  }

  /** Whether block {@code a} comes before {@code b}: lower y first, then lower x, then lower z. */
  private static boolean before(long a, long b) {
    if (class_2338.method_10071(a) != class_2338.method_10071(b)) {
      return class_2338.method_10071(a) < class_2338.method_10071(b);
    }
    if (class_2338.method_10083(a) != class_2338.method_10083(b)) {
      return class_2338.method_10083(a) < class_2338.method_10083(b);
    }
    return class_2338.method_10061(a) < class_2338.method_10061(b);
  }

  // Per-scan verdict state, set by scan and consumed by keep on each stack the pass finds.
  private int scanX, scanZ;
  private int keepHeight;
  private long[] keptStacks = new long[16];
  private int keptStackCount;
  private int tallest;
  private long bottom;
  private boolean unsure;
  private boolean sawBlob;

  public ChunkScannerModule() {
    super("chunk-scanner", "Chunk Scanner", "Marks suspicious chunks with signs of player activity.", ModuleCategory.BASE_RAID);
    var notifications = usesNotifications();
    sound.visibleWhen(notifications::get);
    stackHeight.visibleWhen(() -> !advancedScanner.get());
    seed.visibleWhen(advancedScanner::get);
    seed.privateValue();
  }

  @Override public int settingsVersion() {
    return 1;
  }

  /** Saves from before version 1 that still hold the old default color take the new one. */
  @Override
  public void migrateSettings(int savedVersion) {
    if (savedVersion < 1 && chunkColor.argb() == OLD_CHUNK_COLOR) chunkColor.setArgb(CHUNK_COLOR);
  }

  @Override
  protected void onEnable() {
    startLevel(class_310.method_1551().field_1687);
  }

  @Override
  protected void onDisable() {
    startLevel(null);
  }

  private void startLevel(class_638 level) {
    closeAdvanced();
    appliedAdvanced = advancedScanner.get();
    flagged.clear();
    heat.clear();
    appliedRadius = spreadRadius.getInt();
    queue.clear();
    queued.clear();
    fresh.clear();
    shown = new LongOpenHashSet();
    shownDirty = true;
    shownRefreshTicks = 0;
    lastLevel = level;
    scanning = level != null
        && level.method_27983() != class_1937.field_25180
        && level.method_27983() != class_1937.field_25181;
    if (!scanning) return;

    // A new connection restarts the anti-xray probe.
    class_634 connection = class_310.method_1551().method_1562();
    if (connection != probeServer.get()) {
      probeServer = new WeakReference<>(connection);
      probing = true;
      probed.clear();
    }

    appliedConfig = currentConfig(level);
    queueLoadedChunks(level);
  }

  private ScanConfig currentConfig(class_638 level) {
    return new ScanConfig(
        Math.max(0, level.method_31607()),
        Math.min(32, level.method_31600()),
        stackHeight.getInt());
  }
  private void queueLoadedChunks(class_638 level) {
    class_310 mc = class_310.method_1551();
    if (mc.field_1724 == null) return;
    int radius = mc.field_1690.method_42503().method_41753() + 1;
    class_1923 center = mc.field_1724.method_31476();
    for (int x = center.field_9181 - radius; x <= center.field_9181 + radius; x++) {
      for (int z = center.field_9180 - radius; z <= center.field_9180 + radius; z++) {
        if (LevelUtil.isLoaded(level, x, z)) enqueue(class_1923.method_8331(x, z));
      }
    }
  }

  private void enqueue(long key) {
    // The advanced scanner replaces the regular scan, so nothing is queued while it is on.
    if (scanning && !advancedScanner.get() && queued.add(key)) {
      queue.enqueue(key);
    }
  }

  @EventHandler
  public void onPacketApplied(PacketAppliedEvent event) {
    if (advanced != null && event.packet instanceof class_2672 chunk) {
      advanced.chunkArrived(chunk.method_11523(), chunk.method_11524());
    }
    // A scan reads into the neighbouring chunks, so the eight around a new chunk are rescanned too.
    if (event.packet instanceof class_2672 chunk) {
      shownDirty = true;
      enqueue(class_1923.method_8331(chunk.method_11523(), chunk.method_11524()));
      for (int dx = -1; dx <= 1; dx++) {
        for (int dz = -1; dz <= 1; dz++) {
          if (dx != 0 || dz != 0) enqueue(class_1923.method_8331(
              chunk.method_11523() + dx, chunk.method_11524() + dz));
        }
      }
    }
  }

  @EventHandler
  public void onBlockUpdate(BlockUpdateEvent event) {
    if (!scanning || event.pos == null) return;
    if (advanced != null) advanced.blockChanged(event.pos);
    int y = event.pos.method_10264();
    if (y < appliedConfig.minY() - 1 || y > appliedConfig.maxY() + 1) return;
    if (!(matters(event.oldState) || matters(event.newState))) return;
    int x = event.pos.method_10263(), z = event.pos.method_10260();
    // A block is read by areas starting from x - 2 to x + 1 and z - 2 to z + 2, which may lie
    // in neighbouring chunks.
    for (int cx = (x - 2) >> 4; cx <= (x + 1) >> 4; cx++) {
      for (int cz = (z - 2) >> 4; cz <= (z + 2) >> 4; cz++) {
        enqueue(class_1923.method_8331(cx, cz));
      }
    }
  }

  @EventHandler
  public void onTick(TickEvent event) {
    class_310 mc = class_310.method_1551();
    class_638 level = mc.field_1687;
    if (level != lastLevel) startLevel(level);
    if (!scanning) return;

    // Toggling the advanced scanner restarts the session; a config change rescans loaded chunks.
    if (advancedScanner.get() != appliedAdvanced) startLevel(level);
    ScanConfig config = currentConfig(level);
    if (!config.equals(appliedConfig)) {
      appliedConfig = config;
      queueLoadedChunks(level);
    }
    // A radius change re-counts the heat map from every flagged chunk.
    int radius = spreadRadius.getInt();
    if (radius != appliedRadius) {
      appliedRadius = radius;
      heat.clear();
      shownDirty = true;
      var it = flagged.long2ObjectEntrySet().fastIterator();
      while (it.hasNext()) {
        var entry = it.next();
        spread(entry.getLongKey(), entry.getValue(), 1);
      }
    }

    boolean optimized = PerformanceModule.optimizationsEnabled();
    long deadline = optimized
        ? PerformanceBudget.acquire(PerformanceModule.scanBudgetNanos())
        : System.nanoTime() + PerformanceModule.scanBudgetNanos();
    long started = System.nanoTime();
    try {
      if (advancedScanner.get() && started < deadline) tickAdvanced(level, deadline);

      while (!queue.isEmpty() && System.nanoTime() < deadline) {
        long key = queue.dequeueLong();
        queued.remove(key);
        int cx = class_1923.method_8325(key);
        int cz = class_1923.method_8332(key);
        if (!LevelUtil.isLoaded(level, cx, cz)) continue;

        Find find = scan(level, cx, cz, config);
        // Chunks holding blob blocks count toward the anti-xray probe.
        if (sawBlob) probe(key);
        if (find == UNDECIDED) continue;
        Find was = flagged.get(key);
        if (find == null ? was == null : was != null && was.sameAs(find)) continue;
        refile(key, was, find);
        if (was == null) fresh.add(find);
      }
      announce(fresh);
      fresh.clear();
      // Without optimizations the shown set is recomputed every tick; with them only when
      // something changed, and otherwise every fifth tick.
      if (!optimized || shownDirty || ++shownRefreshTicks >= 5) {
        shown = computeShown(level);
        shownDirty = false;
        shownRefreshTicks = 0;
      }
    } finally {
      if (optimized) PerformanceBudget.record(started);
    }
  }

  /** Files find under the chunk, unfiling was if it had one, so the heat map and the flag map
   *  move together. */
  private void refile(long key, Find was, Find find) {
    shownDirty = true;
    if (was != null) spread(key, was, -1);
    if (find == null) {
      flagged.remove(key);
      return;
    }
    flagged.put(key, find);
    spread(key, find, 1);
  }

  /** Adds {@code sign * stacks} onto every chunk within the spread radius — at radius 0 that is
   *  the find's own chunk. */
  private void spread(long key, Find find, int sign) {
    int amount = sign * find.stacks().length;
    int r = appliedRadius;
    int cx = class_1923.method_8325(key), cz = class_1923.method_8332(key);
    for (int x = cx - r; x <= cx + r; x++) {
      for (int z = cz - r; z <= cz + r; z++) {
        long area = class_1923.method_8331(x, z);
        if (heat.addTo(area, amount) + amount == 0) heat.remove(area);
      }
    }
  }

  /**
   * The display set: the loaded chunks in the heat map — all of them at radius 0, otherwise
   * only the hottest chunks of each connected patch.
   */
  private LongOpenHashSet computeShown(class_638 level) {
    var candidates = new Long2IntOpenHashMap();
    for (var it = Long2IntMaps.fastIterable(heat).iterator(); it.hasNext(); ) {
      var entry = it.next();
      long key = entry.getLongKey();
      if (LevelUtil.isLoaded(level, class_1923.method_8325(key), class_1923.method_8332(key))) {
        candidates.put(key, entry.getIntValue());
      }
    }
    return appliedRadius == 0 ? new LongOpenHashSet(candidates.keySet()) : hottestPerPatch(candidates);
  }

  /** The hottest chunks of each side-connected patch of candidates. */
  private static LongOpenHashSet hottestPerPatch(Long2IntOpenHashMap candidates) {
    var kept = new LongOpenHashSet();
    var seen = new LongOpenHashSet();
    var patch = new LongArrayList();
    var open = new LongArrayFIFOQueue();
    for (long start : candidates.keySet()) {
      if (!seen.add(start)) continue;
      patch.clear();
      open.enqueue(start);
      int max = 0;
      while (!open.isEmpty()) {
        long key = open.dequeueLong();
        patch.add(key);
        max = Math.max(max, candidates.get(key));
        int cx = class_1923.method_8325(key), cz = class_1923.method_8332(key);
        for (int i = 0; i < 4; i++) {
          long next = class_1923.method_8331(cx + SIDE_X[i], cz + SIDE_Z[i]);
          if (candidates.containsKey(next) && seen.add(next)) open.enqueue(next);
        }
      }
      for (int i = 0; i < patch.size(); i++) {
        if (candidates.get(patch.getLong(i)) == max) kept.add(patch.getLong(i));
      }
    }
    return kept;
  }

  /**
   * Scans one chunk within the configured heights for columns of stone areas walled in by blob
   * blocks, stacked at least the configured number of layers high.
   *
   * @return the find when a stack is tall enough, {@link #UNDECIDED} when a guessed stack or an
   *     empty range leaves it unreadable, else null
   */
  private Find scan(class_638 level, int chunkX, int chunkZ, ScanConfig config) {
    for (int dx = -1; dx <= 1; dx++) {
      for (int dz = -1; dz <= 1; dz++) {
        around[(dx + 1) * 3 + dz + 1] =
            level.method_2935().method_21730(chunkX + dx, chunkZ + dz);
      }
    }
    sawBlob = false;
    scanX = chunkX << 4;
    scanZ = chunkZ << 4;
    keepHeight = config.stackHeight();
    keptStackCount = 0;
    tallest = 0;
    bottom = 0;
    unsure = false;
    try {
    class_2818 chunk = around[4];
    class_2826[] sections = chunk.method_12006();
    int minSectionY = chunk.method_32891();

    Arrays.fill(stackTop, Integer.MIN_VALUE);

    boolean blank = true;
    for (int i = 0; i < sections.length; i++) {
      class_2826 section = sections[i];
      if (section == null || section.method_38292()) continue;
      int baseY = minSectionY + i << 4; // lowest block y of the section
      if (baseY + 15 < config.minY() || baseY > config.maxY()) continue;
      int fromY = Math.max(config.minY() - baseY, 0);
      int toY = Math.min(config.maxY() - baseY, 15);
      if (blank) blank = !hasBlocks(section, fromY, toY);
      if (!(section.method_19523(state -> state.method_27852(class_2246.field_10340))
          && section.method_19523(state -> isBlob(state.method_26204())))) {
        continue;
      }
      for (int y = fromY; y <= toY; y++) {
        for (int z = 0; z < 16; z++) {
          boolean afterStone = false; // only the first stone of a run along x can start an area
          for (int x = 0; x < 16; x++) {
            class_2248 block = section.method_12254(x, y, z).method_26204();
            boolean stone = block == class_2246.field_10340;
            if (stone) {
              if (!afterStone && isArea(x, baseY + y, z)) stack(x, baseY + y, z);
            } else if (probing && isBlob(block)) {
              sawBlob = true;
              if (enclosed(x, baseY + y, z)) {
                probing = false;
                probed.clear();
              }
            }
            afterStone = stone;
          }
        }
      }
    }

    for (int i = 0; i < 256; i++) keep(i);
    if (tallest >= config.stackHeight()) {
      return new Find(bottom, tallest, Arrays.copyOf(keptStacks, keptStackCount));
    }
    return unsure || blank ? UNDECIDED : null;
    } finally {
      // Don't keep the neighbouring chunks referenced after the scan.
      Arrays.fill(around, null);
    }
  }

  /** Grows the column's stack when this area sits right on top of it with the same shape and
   *  wall; otherwise files the old stack and starts a new one. */
  private void stack(int x, int y, int z) {
    int i = z << 4 | x;
    int shape = shape(x, z);
    boolean onTop = stackTop[i] == y - 1 && stackShape[i] == shape && stackWall[i] == wall;
    if (!onTop) keep(i);
    stackTop[i] = y;
    stackShape[i] = shape;
    stackWall[i] = wall;
    stackAreas[i] = onTop ? stackAreas[i] + 1 : 1;
    stackGuessed[i] = guessed || onTop && stackGuessed[i];
  }

  /** Files column {@code i}'s stack when it is tall enough and capped by stone or deepslate
   *  above and below; a guessed stack only marks the scan unsure. */
  private void keep(int i) {
    int height = stackAreas[i];
    int top = stackTop[i];
    if (top == Integer.MIN_VALUE || height < keepHeight) return;
    int shape = stackShape[i];
    if (!goesOn(i & 15, top + 1, i >> 4, shape)) return;
    if (!goesOn(i & 15, top - height, i >> 4, shape)) return;
    if (stackGuessed[i]) { unsure = true; return; }
    int x = scanX + (i & 15), z = scanZ + (i >> 4);
    long lowest = class_2338.method_10064(x, top - height + 1, z);
    if (height > tallest || height == tallest && before(lowest, bottom)) {
      tallest = height;
      bottom = lowest;
    }
    if (keptStackCount == keptStacks.length) {
      keptStacks = Arrays.copyOf(keptStacks, keptStacks.length * 2);
    }
    keptStacks[keptStackCount++] = lowest;
  }

  /**
   * Whether the stone at (x0, y, z0) starts a stone area of at most 2×2 blocks, walled in on
   * every side and corner by one blob block kind, with no air right above or below it. Fills
   * the group arrays on success.
   */
  private boolean isArea(int x0, int y, int z0) {
    guessed = false;
    wall = null;
    if (seen(x0 - 1, y, z0) != BLOB || !sameWall() || seen(x0, y, z0 - 1) != BLOB || !sameWall()) {
      return false;
    }
    groupX[0] = x0;
    groupZ[0] = z0;
    int size = 1;
    int maxX = x0, minZ = z0, maxZ = z0;
    for (int i = 0; i < size; i++) {
      for (int side = 0; side < 4; side++) {
        int x = groupX[i] + SIDE_X[side];
        int z = groupZ[i] + SIDE_Z[side];
        if (inGroup(x, z, size)) continue;
        byte kind = seen(x, y, z);
        if (kind == BLOB) {
          if (!sameWall()) return false;
          continue;
        }
        if (kind != STONE) return false;
        // An area is only started from its lowest x, then lowest z block.
        if (x < x0 || x == x0 && z < z0) return false;
        maxX = Math.max(maxX, x);
        minZ = Math.min(minZ, z);
        maxZ = Math.max(maxZ, z);
        if (maxX - x0 > 1 || maxZ - minZ > 1) return false;
        groupX[size] = x;
        groupZ[size] = z;
        size++;
      }
    }
    for (int i = 0; i < size; i++) {
      for (int corner = 0; corner < 4; corner++) {
        int x = groupX[i] + CORNER_X[corner];
        int z = groupZ[i] + CORNER_Z[corner];
        if (!inGroup(x, z, size) && (seen(x, y, z) != BLOB || !sameWall())) return false;
      }
    }
    for (int i = 0; i < size; i++) {
      if (kind(groupX[i], y + 1, groupZ[i]) == AIR || kind(groupX[i], y - 1, groupZ[i]) == AIR) {
        return false;
      }
    }
    groupSize = size;
    return true;
  }

  private boolean inGroup(int x, int z, int size) {
    for (int i = 0; i < size; i++) {
      if (groupX[i] == x && groupZ[i] == z) return true;
    }
    return false;
  }

  /** Like {@code kind}, but a block in a missing chunk counts as wall and marks the area guessed. */
  private byte seen(int x, int y, int z) {
    byte kind = kind(x, y, z);
    if (kind != MISSING) return kind;
    guessed = true;
    return BLOB;
  }

  /** Whether the last block read matches the area's wall; the first one read sets it. */
  private boolean sameWall() {
    if (lastBlock == null) return true;
    if (wall == null) wall = lastBlock;
    return lastBlock == wall;
  }

  /** Whether the block at these chunk-local coordinates counts as solid; missing chunks and
   *  heights outside the world do not. */
  private boolean full(int x, int y, int z) {
    class_2818 chunk = around[((x >> 4) + 1) * 3 + (z >> 4) + 1];
    if (chunk == null) return false;
    int index = chunk.method_31602(y);
    return index >= 0 && index < chunk.method_32890()
        && chunk.method_38259(index).method_12254(x & 15, y & 15, z & 15).method_26216();
  }

  /**
   * Reads the kind of the block at these chunk-local coordinates and sets {@code lastBlock}.
   * Blocks in a missing chunk read as {@code MISSING}, heights outside the world as {@code OTHER}.
   */
  private byte kind(int x, int y, int z) {
    class_2818 chunk = around[((x >> 4) + 1) * 3 + (z >> 4) + 1];
    lastBlock = null;
    if (chunk == null) return MISSING;
    int index = chunk.method_31602(y);
    if (index < 0 || index >= chunk.method_32890()) return OTHER;
    class_2680 state = chunk.method_38259(index).method_12254(x & 15, y & 15, z & 15);
    lastBlock = state.method_26204();
    return kindOf(state);
  }

  /** Whether all six neighbours of the block are solid. */
  private boolean enclosed(int x, int y, int z) {
    return full(x + 1, y, z) && full(x - 1, y, z) && full(x, y, z + 1) && full(x, y, z - 1)
        && full(x, y + 1, z) && full(x, y - 1, z);
  }

  /** Whether the section holds any non-air block between fromY and toY. The palette check skips
   *  all-air sections without walking their blocks. */
  private static boolean hasBlocks(class_2826 section, int fromY, int toY) {
    if (!section.method_19523(state -> !state.method_26215())) return false;
    for (int y = fromY; y <= toY; y++) {
      for (int z = 0; z < 16; z++) {
        for (int x = 0; x < 16; x++) {
          if (!section.method_12254(x, y, z).method_26215()) return true;
        }
      }
    }
    return false;
  }

  private static byte kindOf(class_2680 state) {
    class_2248 block = state.method_26204();
    if (block == class_2246.field_10340) return STONE;
    if (isBlob(block)) return BLOB;
    return state.method_26215() ? AIR : OTHER;
  }

  private static boolean isBlob(class_2248 block) {
    return block == class_2246.field_10508
        || block == class_2246.field_10115
        || block == class_2246.field_10474
        || block == class_2246.field_10255;
  }

  /** The blocks a stack must have right above and below it. */
  private static boolean carriesStone(class_2248 block) {
    return block == class_2246.field_10340 || block == class_2246.field_28888;
  }

  private static boolean matters(class_2680 state) {
    return state != null && (kindOf(state) != OTHER || carriesStone(state.method_26204()));
  }

  /**
   * Counts blob-bearing chunks on a new connection. Once {@link #PROBE_CHUNKS} of them were
   * scanned without an enclosed blob block, the server is taken to use anti-xray and a warning
   * is sent.
   */
  private void probe(long key) {
    if (!probing || !probed.add(key)) return;
    if (probed.size() >= PROBE_CHUNKS) {
      probing = false;
      probed.clear();
      ModuleChat.send(this, ModuleChat.body().text("This server ").warn("hides")
          .text(" ores with anti-xray, so patched shafts can't be seen"));
    }
  }

  private void announce(List<Find> finds) {
    if (!notificationsOn() || finds.isEmpty()) return;
    var icon = new class_1799(advancedScanner.get() ? class_1802.field_20401 : class_1802.field_27070);
    ChallengeToast.addOrUpdate(
        icon,
        name(),
        class_2561.method_43470("Suspect Chunk Scanned"),
        sound.get()
    );
  }

  /**
   * Keeps the advanced scanner running for the current seed and files its results like the
   * regular scan does.
   */
  private void tickAdvanced(class_638 level, long deadline) {
    // A seed edit is only acted on after it held still for SEED_SETTLE_TICKS; the first seed
    // seen counts as settled right away.
    String text = seed.get();
    if (!text.equals(seedText)) {
      seedStill = seedText == null ? SEED_SETTLE_TICKS : 0;
      seedText = text;
    } else if (seedStill < SEED_SETTLE_TICKS) {
      seedStill++;
    }
    if (seedStill >= SEED_SETTLE_TICKS) {
      var wanted = class_5285.method_46720(text);
      if (wanted.isEmpty()) {
        if (advanced != null) startLevel(level);
        if (!seedAsked) {
          seedAsked = true;
          ModuleChat.send(this, ModuleChat.body().text("Advanced Scanner needs the world seed: ").warn("set Seed"));
        }
        return;
      }
      seedAsked = false;
      if (advanced == null || advanced.seed() != wanted.getAsLong()) {
        if (advanced != null) startLevel(level); // every verdict of the old seed is void
        advanced = AdvancedScanner.start(wanted.getAsLong());
      }
    }
    if (advanced == null) return;
    for (AdvancedScanner.ChunkResult result : advanced.tick(level, deadline)) {
      Find find = result.flagged()
          ? new Find(result.anchors()[0], result.blocks(), result.anchors())
          : null;
      Find was = flagged.get(result.chunk());
      if (find == null ? was == null : was != null && was.sameAs(find)) continue;
      refile(result.chunk(), was, find);
      if (was == null && find != null) fresh.add(find);
    }
    for (String notice : advanced.drainNotices()) ModuleChat.send(this, notice);
  }

  private void closeAdvanced() {
    if (advanced != null) advanced.close();
    advanced = null;
  }

  @EventHandler
  public void onRender3D(Render3DEvent event) {
    class_310 mc = class_310.method_1551();
    if (mc.field_1687 == null) return;

    chunkOverlay.draw(shown, chunkColor.argb(), event.partialTick);
    if (tracers.get())
      chunkAreas.drawTracers(shown, 63.0, class_9848.method_61334(chunkColor.argb()));
  }
}
