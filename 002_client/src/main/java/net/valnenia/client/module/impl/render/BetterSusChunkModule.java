package net.valnenia.client.module.impl.render;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongIterator;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.valnenia.client.event.EventHandler;
import net.valnenia.client.event.impl.BlockUpdateEvent;
import net.valnenia.client.event.impl.PacketAppliedEvent;
import net.valnenia.client.event.impl.Render3DEvent;
import net.valnenia.client.event.impl.TickEvent;
import net.valnenia.client.module.ClientModule;
import net.valnenia.client.module.ModuleCategory;
import net.valnenia.client.module.setting.BooleanSetting;
import net.valnenia.client.module.setting.ColorSetting;
import net.valnenia.client.module.setting.NumberSetting;
import net.valnenia.client.util.ChunkOverlay;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_1959;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2302;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2397;
import net.minecraft.class_2404;
import net.minecraft.class_2488;
import net.minecraft.class_2672;
import net.minecraft.class_2678;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2769;
import net.minecraft.class_2804;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_2902;
import net.minecraft.class_310;
import net.minecraft.class_3481;
import net.minecraft.class_3486;
import net.minecraft.class_3558;
import net.minecraft.class_3612;
import net.minecraft.class_4076;
import net.minecraft.class_5321;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_7115;

@Environment(EnvType.CLIENT)
public final class BetterSusChunkModule extends ClientModule {
   private static final String DONUT_BRAND = "DonutFolia";
   private static final int KELP = 0;
   private static final int CAVE_VINES = 1;
   private static final int WEEPING_VINES = 2;
   private static final int BAMBOO = 3;
   private static final int SUGAR_CANE = 4;
   private static final int CACTUS = 5;
   private static final int COCOA = 6;
   private static final int BERRY = 7;
   private static final int NETHER_WART = 8;
   private static final int CROP = 9;
   private static final int STEM = 10;
   private static final int AMETHYST = 11;
   private static final int VINE = 12;
   private static final int LEAVES = 13;
   private static final int SOIL = 14;
   private static final int PROPAGULE = 15;
   private static final int EYEBLOSSOM = 16;
   private static final int SNOW = 17;
   private static final int ICE = 18;
   private static final int EVIDENCE_KINDS = 19;
   private static final int GROWTH_LIGHT = 9;
   private static final int FULL_LIGHT = 15;
   private static final int MELT_LIGHT = 10;
   private static final int BAMBOO_LIMIT = 16;
   private static final int SHORT_COLUMN = 3;
   private static final int KELP_MAX_AGE = 25;
   private static final int DAY_TICKS = 24000;
   private static final int EYEBLOSSOM_OPENS = 12600;
   private static final int EYEBLOSSOM_CLOSES = 23401;
   private static final int EYEBLOSSOM_SETTLE = 4000;
   private static final int EYEBLOSSOM_MIN = 3;
   private static final int HOLE_DEPTH = 2;
   private static final int ENCLOSED_SIDES = 3;
   private static final int REFRESH_TICKS = 20;
   private static final int LOADED_MARGIN = 3;
   /**
    * Cached because values() returns a new array on every call.
    */
   private static final class_2350[] DIRECTIONS = class_2350.values();
   /**
    * The four horizontal unit steps as (x, z).
    */
   private static final int[][] SIDES = new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
   private static final int FILL_ALPHA = 100;
   private final NumberSetting simDistance = this.addSetting("sim-distance", new NumberSetting("Simulation Distance", 4.0F, 2.0F, 16.0F).step(1.0F));
   private final ColorSetting chunkColor = this.addSetting("chunk-color", new ColorSetting("Chunk Color", 0xFFFF0000));
   private final NumberSetting sensitivity = this.addSetting("min-flag", new NumberSetting("Sensitivity", 40.0F, 1.0F, 500.0F).step(1.0F));
   private final BooleanSetting holeFilter = this.addSetting("hole-filter", new BooleanSetting("Hole Filter", false));
   private final NumberSetting holeDistance = this.addSetting("hole-distance", new NumberSetting("Hole Distance", 2.0F, 0.0F, 8.0F).step(1.0F));
   private final BooleanSetting customEvidence = this.addSetting("custom-evidence", new BooleanSetting("Custom Flags", false));
   private final BooleanSetting[] evidence;
   private final ChunkOverlay primaryOverlay;
   /**
    * This lock guards records, clearCoverage, support, scanned and the generation bump.
    */
   private final Object lock;
   private final Long2ObjectOpenHashMap<Record> records;
   private final Long2IntOpenHashMap clearCoverage;
   private final Long2IntOpenHashMap support;
   private final LongOpenHashSet scanned;
   private final LongArrayList distant;
   /**
    * These sets are written from both the worker and the client thread.
    */
   private final Set<Long> pending;
   private final Set<Long> kelpChunks;
   private final Set<Long> seenKelp;
   private volatile LongSet primary;
   private volatile int generation;
   private volatile boolean dirty;
   private volatile boolean[] counted;
   private ExecutorService executor;
   private class_5321<class_1937> worldKey;
   private int tickCounter;

   public BetterSusChunkModule() {
      super("better-sus-chunk", "Better Sus Chunk", "Marks chunks no player has been near: areas with overdue natural growth rule themselves out.", ModuleCategory.BASE_RAID);
      // The order must match the kind constants KELP through ICE, because refreshEvidence and
      // kindOf index these settings and the counted array by kind.
      this.evidence = new BooleanSetting[]{this.evidence("count-kelp", "Kelp"), this.evidence("count-cave-vines", "Cave Vines"), this.evidence("count-weeping-vines", "Weeping Vines"), this.evidence("count-bamboo", "Bamboo"), this.evidence("count-sugar-cane", "Sugar Cane"), this.evidence("count-cactus", "Cactus"), this.evidence("count-cocoa", "Cocoa"), this.evidence("count-sweet-berries", "Sweet Berries"), this.evidence("count-nether-wart", "Nether Wart"), this.evidence("count-crops", "Crops"), this.evidence("count-stems", "Stems"), this.evidence("count-amethyst", "Amethyst"), this.evidence("count-vines", "Vines"), this.evidence("count-leaves", "Leaves"), this.evidence("count-grass-dirt", "Grass & Dirt"), this.evidence("count-propagules", "Mangrove Propagules"), this.evidence("count-eyeblossoms", "Eyeblossoms"), this.evidence("count-snow", "Snow"), this.evidence("count-ice", "Ice")};
      this.primaryOverlay = new ChunkOverlay();
      this.lock = new Object();
      this.records = new Long2ObjectOpenHashMap<>();
      this.clearCoverage = new Long2IntOpenHashMap();
      this.support = new Long2IntOpenHashMap();
      this.scanned = new LongOpenHashSet();
      this.distant = new LongArrayList();
      this.pending = ConcurrentHashMap.newKeySet();
      this.kelpChunks = ConcurrentHashMap.newKeySet();
      this.seenKelp = ConcurrentHashMap.newKeySet();
      this.primary = LongSets.EMPTY_SET;
      // This array has one entry per kind (EVIDENCE_KINDS). It is replaced whole, never edited in
      // place.
      this.counted = new boolean[EVIDENCE_KINDS];
      this.holeDistance.visibleWhen(this.holeFilter::get);
      this.simDistance.onChange(() -> this.dirty = true);
      // Only switching the filter on needs a rescan, because hole flags are only computed while
      // the filter is on. Switching it off just makes rebuildDisplaySets ignore them.
      this.holeFilter.onChange(() -> {
         if (this.holeFilter.get()) {
            this.dirty = true;
         }

      });
      this.customEvidence.onChange(this::refreshEvidence);
      for(BooleanSetting kind : this.evidence) {
         kind.visibleWhen(this.customEvidence::get);
         kind.onChange(this::refreshEvidence);
      }

      this.refreshEvidence();
   }

   private BooleanSetting evidence(String id, String name) {
      return this.addSetting(id, new BooleanSetting(name, true));
   }

   /**
    * A fresh array is built and then swapped in, so a worker reading counted never sees it
    * half-updated. With custom flags off, every kind counts. dirty makes the next tick rescan with
    * the new selection.
    */
   private void refreshEvidence() {
      boolean custom = this.customEvidence.get();
      boolean[] next = new boolean[EVIDENCE_KINDS];

      for(int i = 0; i < next.length; ++i) {
         next[i] = !custom || this.evidence[i].get();
      }

      this.counted = next;
      this.dirty = true;
   }

   @Override
   protected void onEnable() {
      // The state is reset before the executor exists, and dirty is cleared because the loaded
      // chunks are rescanned directly below.
      this.resetState();
      // A single worker thread means scans run one at a time, so two rescans of one key never
      // interleave their remove and merge. As a daemon thread it does not keep the JVM alive.
      this.executor = Executors.newSingleThreadExecutor((task) -> {
         Thread thread = new Thread(task, "Anubis Better Sus Chunk");
         thread.setDaemon(true);
         return thread;
      });
      class_638 level = class_310.method_1551().field_1687;
      this.worldKey = level == null ? null : level.method_27983();
      this.dirty = false;
      this.rescanLoadedChunks();
   }

   @Override
   protected void onDisable() {
      if (this.executor != null) {
         // shutdownNow drops queued scans. A scan already running finishes, but resetState bumps
         // the generation so its result is discarded.
         this.executor.shutdownNow();
         this.executor = null;
      }

      this.resetState();
      this.worldKey = null;
   }

   /**
    * Every shared collection is cleared under the lock together with the generation bump, so a
    * worker never merges into half-cleared maps. primary and tickCounter are only written on the
    * client thread.
    */
   private void resetState() {
      synchronized(this.lock) {
         // bumping the generation makes scans queued before the reset drop their results
         ++this.generation;
         this.clearCoverage.clear();
         this.support.clear();
         this.records.clear();
         this.scanned.clear();
         this.pending.clear();
         this.kelpChunks.clear();
         this.seenKelp.clear();
      }

      this.primary = LongSets.EMPTY_SET;
      this.tickCounter = 0;
   }

   private void rescanLoadedChunks() {
      class_310 mc = class_310.method_1551();
      class_638 level = mc.field_1687;
      if (this.isEnabled() && mc.field_1724 != null && level != null) {
         this.resetState();
         // The radius is the view distance plus LOADED_MARGIN. Only chunks the level reports as
         // loaded are queued.
         int radius = mc.field_1690.method_38521() + LOADED_MARGIN;
         class_1923 center = mc.field_1724.method_31476();

         for(int x = center.field_9181 - radius; x <= center.field_9181 + radius; ++x) {
            for(int z = center.field_9180 - radius; z <= center.field_9180 + radius; ++z) {
               if (level.method_8393(x, z)) {
                  this.scheduleScan(class_1923.method_8331(x, z));
               }
            }
         }

      }
   }

   /**
    * The pending set stops duplicate queued scans for one key. The generation is captured at
    * submit time so runScan can tell whether a reset happened since.
    */
   private void scheduleScan(long key) {
      ExecutorService worker = this.executor;
      if (worker != null && !worker.isShutdown()) {
         if (this.pending.add(key)) {
            int expected = this.generation;
            worker.submit(() -> this.runScan(key, expected));
         }
      }
   }

   /**
    * The key leaves pending before the generation check, so a chunk update arriving during this
    * scan can queue another scan of the same chunk.
    */
   private void runScan(long key, int expected) {
      this.pending.remove(key);
      if (expected == this.generation && this.isEnabled()) {
         class_638 level = class_310.method_1551().field_1687;
         if (level == null) {
            return;
         }

         int cx = class_1923.method_8325(key);
         int cz = class_1923.method_8332(key);
         if (!level.method_8393(cx, cz)) {
            return;
         }

         class_2818 chunk = level.method_8497(cx, cz);
         if (chunk == null) {
            return;
         }

         this.rescan(level, key, chunk, expected);
      }

   }

   /**
    * The old record is removed before the scan so its coverage and support are subtracted first.
    * The new record then ORs clears and hole with the old one and keeps the larger weight, so a
    * chunk that once cleared keeps clearing until it is pruned or the state is reset. The scan
    * itself runs outside the lock.
    */
   private void rescan(class_638 level, long key, class_2818 chunk, int expected) {
      Record old = this.removeRecord(key);
      Source fresh = this.scanChunk(level, key, chunk);
      synchronized(this.lock) {
         if (expected != this.generation) {
            return;
         }

         // The radius is taken from the setting at this moment and stored, so removeRecord later
         // subtracts exactly the square added here even if the setting has changed since.
         Record merged = new Record(fresh.clears() || old != null && old.clears, this.simDistance.getInt(), fresh.hole() || old != null && old.hole, Math.max(fresh.weight(), old == null ? 0 : old.weight));
         this.scanned.add(key);
         this.records.put(key, merged);
         if (!merged.clears()) {
            return;
         }

         int cx = class_1923.method_8325(key);
         int cz = class_1923.method_8332(key);
         // For example, radius 4 gives reach 10. Coverage then spans 9x9 = 81 chunks and support
         // spans 21x21 = 441 chunks around this one.
         int reach = 2 * merged.radius + 2;

         for(int dx = -merged.radius; dx <= merged.radius; ++dx) {
            for(int dz = -merged.radius; dz <= merged.radius; ++dz) {
               // Coverage is a reference count, so when one clearing chunk is removed, chunks
               // still covered by another clearing chunk stay covered.
               this.clearCoverage.addTo(class_1923.method_8331(cx + dx, cz + dz), 1);
            }
         }

         for(int dx = -reach; dx <= reach; ++dx) {
            for(int dz = -reach; dz <= reach; ++dz) {
               this.support.addTo(class_1923.method_8331(cx + dx, cz + dz), merged.weight);
            }
         }

      }
   }

   /**
    * This must undo exactly what rescan added, using the stored radius and weight. A non-clearing
    * record added nothing, so nothing is subtracted for it. The key is also dropped from scanned.
    */
   private Record removeRecord(long key) {
      synchronized(this.lock) {
         Record old = this.records.remove(key);
         this.scanned.remove(key);
         if (old == null) {
            return null;
         } else if (!old.clears) {
            return old;
         } else {
            int cx = class_1923.method_8325(key);
            int cz = class_1923.method_8332(key);
            int reach = 2 * old.radius + 2;

            for(int dx = -old.radius; dx <= old.radius; ++dx) {
               for(int dz = -old.radius; dz <= old.radius; ++dz) {
                  subtract(this.clearCoverage, class_1923.method_8331(cx + dx, cz + dz), 1);
               }
            }

            for(int dx = -reach; dx <= reach; ++dx) {
               for(int dz = -reach; dz <= reach; ++dz) {
                  subtract(this.support, class_1923.method_8331(cx + dx, cz + dz), old.weight);
               }
            }

            return old;
         }
      }
   }

   /**
    * An entry that would reach zero or below is removed, so containsKey always means a positive
    * count. A missing key is ignored.
    */
   private static void subtract(Long2IntOpenHashMap map, long key, int amount) {
      if (map.containsKey(key)) {
         int value = map.get(key);
         if (value <= amount) {
            map.remove(key);
         } else {
            map.put(key, value - amount);
         }
      }
   }

   private Source scanChunk(class_638 level, long key, class_2818 chunk) {
      boolean donut = donutServer();
      boolean[] counts = this.counted;
      // On the DonutFolia server, a chunk where onBlockUpdate saw growing kelp starts with one
      // point before any block is read.
      int count = donut && counts[KELP] && this.kelpChunks.contains(key) ? 1 : 0;
      BlockReader blocks = new BlockReader(level);
      class_1923 pos = chunk.method_12004();
      int minX = pos.method_8326();
      int minZ = pos.method_8328();
      Boolean bloomsOpen = eyeblossomsOpen(level);
      int lateBlooms = 0;
      int settledBlooms = 0;
      class_2826[] sections = chunk.method_12006();

      for(int i = 0; i < sections.length; ++i) {
         class_2826 section = sections[i];
         // The predicate lets a section with no counted kind be passed over without walking its
         // 16x16x16 blocks.
         if (section != null && !section.method_38292() && section.method_19523(candidate -> kindOf(candidate, counts) >= 0)) {
            // Section i starts 16 * i blocks above the chunk's bottom.
            int baseY = chunk.method_31607() + (i << 4);

            for(int ly = 0; ly < 16; ++ly) {
               for(int lz = 0; lz < 16; ++lz) {
                  for(int lx = 0; lx < 16; ++lx) {
                     class_2680 state = section.method_12254(lx, ly, lz);
                     int kind = kindOf(state, counts);
                     if (kind >= 0) {
                        // PROPAGULE is only returned for states whose boolean property is set. Such
                        // a state counts when its integer property is below 4.
                        if (kind == PROPAGULE) {
                           if (state.method_11654(class_7115.field_37588) < 4) {
                              ++count;
                           }
                        } else {
                           // Eyeblossoms are tallied rather than counted directly. When
                           // eyeblossomsOpen returns null, they are ignored. A bloom whose block
                           // matches the expected phase counts as settled, and any other as late.
                           if (kind == EYEBLOSSOM) {
                              if (bloomsOpen == null) {
                                 continue;
                              }

                              if (state.method_27852(class_2246.field_55060) == bloomsOpen) {
                                 ++settledBlooms;
                              } else {
                                 ++lateBlooms;
                              }
                              continue;
                           }

                           if (owed(blocks, minX + lx, baseY + ly, minZ + lz, state, kind, donut)) {
                              ++count;
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // eyeblossoms only count when none in the chunk has followed the day cycle
      if (settledBlooms == 0 && lateBlooms >= EYEBLOSSOM_MIN) {
         // For example, 5 late and 0 settled add 5. 2 late add nothing, and one settled bloom
         // cancels all late ones.
         count += lateBlooms;
      }

      // Snow and ice are checked once per column at the heightmap height, and only when that
      // heightmap exists for the chunk.
      if ((counts[SNOW] || counts[ICE]) && chunk.method_39295(class_2902.class_2903.field_13197)) {
         class_2902 heightmap = chunk.method_12032(class_2902.class_2903.field_13197);
         int seaLevel = level.method_8615();

         for(int z = 0; z < 16; ++z) {
            for(int x = 0; x < 16; ++x) {
               int y = heightmap.method_12603(x, z);
               if (surfaceOwed(level, blocks, minX + x, y, minZ + z, seaLevel, donut, counts)) {
                  ++count;
               }
            }
         }
      }

      // Holes are searched only while the filter is on. This is why turning the filter on marks
      // the state dirty.
      boolean hole = this.holeFilter.get() && hasHole(level, pos);
      return new Source(count > 0, hole, count);
   }

   private static int kindOf(class_2680 state, boolean[] counts) {
      int kind = classify(state);
      return kind >= 0 && counts[kind] ? kind : -1;
   }

   private static int classify(class_2680 state) {
      class_2248 block = state.method_26204();
      if (block == class_2246.field_9993) {
         return KELP;
      } else if (block == class_2246.field_28675) {
         return CAVE_VINES;
      } else if (block == class_2246.field_22123) {
         return WEEPING_VINES;
      } else if (block == class_2246.field_10211) {
         return BAMBOO;
      } else if (block == class_2246.field_10424) {
         return SUGAR_CANE;
      } else if (block == class_2246.field_10029) {
         return CACTUS;
      } else if (block == class_2246.field_10302) {
         return COCOA;
      } else if (block == class_2246.field_16999) {
         return BERRY;
      } else if (block == class_2246.field_9974) {
         return NETHER_WART;
      } else if (block != class_2246.field_46286 && block != class_2246.field_46287) {
         if (block == class_2246.field_10597) {
            return VINE;
         } else if (block != class_2246.field_27160 && block != class_2246.field_27161 && !isBud(state)) {
            if (block == class_2246.field_37544) {
               return state.method_11654(class_7115.field_37591) ? PROPAGULE : -1;
            } else if (block != class_2246.field_55060 && block != class_2246.field_55061) {
               if (block instanceof class_2302) {
                  return CROP;
               } else if (block instanceof class_2397) {
                  return LEAVES;
               } else {
                  return !isGrass(state) && !state.method_27852(class_2246.field_10566) ? -1 : SOIL;
               }
            } else {
               return EYEBLOSSOM;
            }
         } else {
            return AMETHYST;
         }
      } else {
         return STEM;
      }
   }

   /**
    * The time is reduced mod 24000. The open window is 12600 up to but not including 23401. For
    * example, time 14000 is open with since 1400, so the result is null; time 20000 gives true
    * (since 7400). Time 1000 is closed with since 1599, giving null; time 6000 gives false (since
    * 6599). The result is also null outside the class_1937.field_25179 dimension or when the
    * dimension flag is set.
    */
   private static Boolean eyeblossomsOpen(class_638 level) {
      if (level.method_27983() == class_1937.field_25179 && !level.method_8597().comp_5219()) {
         int time = Math.floorMod(level.method_8532(), DAY_TICKS);
         boolean open = time >= EYEBLOSSOM_OPENS && time < EYEBLOSSOM_CLOSES;
         int since = open ? time - EYEBLOSSOM_OPENS : Math.floorMod(time - EYEBLOSSOM_CLOSES, DAY_TICKS);
         // right after a phase change the blooms may not have caught up yet
         return since >= EYEBLOSSOM_SETTLE ? open : null;
      } else {
         return null;
      }
   }

   /**
    * Soil has its own rule. On the DonutFolia server, kelp needs water above and a short column
    * below, amethyst counts every bud, and cave vines never count. Everything else uses growthOwed.
    */
   private static boolean owed(BlockReader blocks, int x, int y, int z, class_2680 state, int kind, boolean donut) {
      if (kind == SOIL) {
         return soilOwed(blocks, x, y, z, state);
      } else {
         if (donut) {
            if (kind == KELP) {
               return blocks.state(x, y + 1, z).method_27852(class_2246.field_10382) && column(blocks, x, y, z, class_2246.field_10463, SHORT_COLUMN) < SHORT_COLUMN;
            }

            if (kind == AMETHYST) {
               return isBud(state);
            }

            if (kind == CAVE_VINES) {
               return false;
            }
         }

         return growthOwed(blocks, x, y, z, state);
      }
   }

   private static boolean growthOwed(BlockReader blocks, int x, int y, int z, class_2680 state) {
      class_2248 block = state.method_26204();
      if (block == class_2246.field_9993) {
         return state.method_11654(class_2741.field_12517) < KELP_MAX_AGE && blocks.state(x, y + 1, z).method_27852(class_2246.field_10382);
      } else if (block != class_2246.field_28675 && block != class_2246.field_22123) {
         if (block == class_2246.field_10211) {
            // The count below plus one is the whole stalk height. For example, 14 below gives 15,
            // which is under the limit of 16.
            return state.method_11654(class_2741.field_12549) == 0 && blocks.state(x, y + 1, z).method_26215() && bambooBelow(blocks, x, y, z) + 1 < BAMBOO_LIMIT && blocks.light(x, y + 1, z) >= GROWTH_LIGHT;
         } else if (block == class_2246.field_10424) {
            return blocks.state(x, y + 1, z).method_26215() && column(blocks, x, y, z, class_2246.field_10424, SHORT_COLUMN) < SHORT_COLUMN;
         } else if (block == class_2246.field_10029) {
            // The block is owed with air above and either age below 15 or a column shorter than 3.
            return blocks.state(x, y + 1, z).method_26215() && (state.method_11654(class_2741.field_12498) < 15 || column(blocks, x, y, z, class_2246.field_10029, SHORT_COLUMN) < SHORT_COLUMN);
         } else if (block == class_2246.field_10302) {
            return state.method_11654(class_2741.field_12556) < 2;
         } else if (block == class_2246.field_9974) {
            return state.method_11654(class_2741.field_12497) < 3;
         } else if (block == class_2246.field_16999) {
            return state.method_11654(class_2741.field_12497) < 3 && blocks.light(x, y + 1, z) >= GROWTH_LIGHT;
         } else if (block != class_2246.field_46286 && block != class_2246.field_46287) {
            if (block instanceof class_2302 crop) {
               return !crop.method_9825(state) && blocks.light(x, y, z) >= GROWTH_LIGHT;
            } else if (block == class_2246.field_10597) {
               return blocks.state(x, y - 1, z).method_26215() && (state.method_11654(class_2741.field_12489) || state.method_11654(class_2741.field_12487) || state.method_11654(class_2741.field_12540) || state.method_11654(class_2741.field_12527));
            } else if (block instanceof class_2397) {
               return state.method_28498(class_2741.field_12541) && state.method_28498(class_2741.field_12514) && state.method_11654(class_2741.field_12541) == 7 && !state.method_11654(class_2741.field_12514);
            } else {
               return amethystOwed(blocks, x, y, z, state);
            }
         } else {
            return state.method_11654(class_2741.field_12550) < 7 && blocks.light(x, y, z) >= GROWTH_LIGHT;
         }
      } else {
         // Cave vines and weeping vines share this rule: age below 25 and air directly below.
         return state.method_11654(class_2741.field_12517) < 25 && blocks.state(x, y - 1, z).method_26215();
      }
   }

   /**
    * The AMETHYST-kind block that is not a bud is owed when any neighbour is air or a full (level 8)
    * fluid of the tested block. A bud is owed when the block opposite its facing is that block.
    */
   private static boolean amethystOwed(BlockReader blocks, int x, int y, int z, class_2680 state) {
      if (state.method_27852(class_2246.field_27160)) {
         for(class_2350 direction : DIRECTIONS) {
            class_2680 near = blocks.state(x + direction.method_10148(), y + direction.method_10164(), z + direction.method_10165());
            if (near.method_26215()) {
               return true;
            }

            if (near.method_27852(class_2246.field_10382) && near.method_26227().method_15761() == 8) {
               return true;
            }
         }

         return false;
      } else if (isBud(state) && state.method_28498(class_2741.field_12525)) {
         class_2350 facing = state.method_11654(class_2741.field_12525);
         return blocks.state(x - facing.method_10148(), y - facing.method_10164(), z - facing.method_10165()).method_27852(class_2246.field_27160);
      } else {
         return false;
      }
   }

   /**
    * The count includes the block itself and stops at limit. For example, with limit 3, the block
    * plus two matching blocks below gives 3. The result is never below 1.
    */
   private static int column(BlockReader blocks, int x, int y, int z, class_2248 target, int limit) {
      int length;
      for(length = 1; length < limit && blocks.state(x, y - length, z).method_27852(target); ++length) {
      }

      return length;
   }

   private static int bambooBelow(BlockReader blocks, int x, int y, int z) {
      int below;
      for(below = 0; below < BAMBOO_LIMIT && blocks.state(x, y - below - 1, z).method_27852(class_2246.field_10211); ++below) {
      }

      return below;
   }

   /**
    * Grass is owed when smothered. Dirt is owed when it is neither smothered nor under water, and
    * some grass among the 44 other positions from y-1 to y+3 in the 3x3 around it is unsmothered
    * with light at least 9 above.
    */
   private static boolean soilOwed(BlockReader blocks, int x, int y, int z, class_2680 state) {
      class_2680 upper = blocks.state(x, y + 1, z);
      if (isGrass(state)) {
         return smothers(upper);
      } else if (state.method_27852(class_2246.field_10566) && !smothers(upper) && !upper.method_26227().method_15767(class_3486.field_15517)) {
         for(int dx = -1; dx <= 1; ++dx) {
            for(int dz = -1; dz <= 1; ++dz) {
               for(int ny = y - 1; ny <= y + 3; ++ny) {
                  if (dx != 0 || dz != 0 || ny != y) {
                     if (isGrass(blocks.state(x + dx, ny, z + dz)) && !smothers(blocks.state(x + dx, ny + 1, z + dz)) && blocks.light(x + dx, ny + 1, z + dz) >= GROWTH_LIGHT) {
                        return true;
                     }
                  }
               }
            }
         }

         return false;
      } else {
         return false;
      }
   }

   /**
    * A single snow layer never smothers, and a level-8 fluid always does. Otherwise the occlusion
    * value must reach 15.
    */
   private static boolean smothers(class_2680 upper) {
      if (upper.method_27852(class_2246.field_10477) && upper.method_11654(class_2488.field_11518) == 1) {
         return false;
      } else if (upper.method_26227().method_15761() == 8) {
         return true;
      } else {
         return class_3558.method_20049(class_2246.field_10219.method_9564(), upper, class_2350.field_11036, upper.method_26193()) >= 15;
      }
   }

   private static boolean surfaceOwed(class_638 level, BlockReader blocks, int x, int y, int z, int seaLevel, boolean donut, boolean[] counts) {
      // On the DonutFolia server, snow is not counted above blocks of class_2246.field_28888.
      boolean snow = counts[SNOW] && (!donut || !blocks.state(x, y - 1, z).method_27852(class_2246.field_28888));
      return snow && snowOwed(level, blocks, x, y, z, seaLevel) || counts[ICE] && iceOwed(level, blocks, x, y, z, seaLevel);
   }

   private static boolean snowOwed(class_638 level, BlockReader blocks, int x, int y, int z, int seaLevel) {
      if (!level.method_31601(y) && blocks.state(x, y, z).method_26215()) {
         if (!holdsSnow(level, blocks.state(x, y - 1, z), new class_2338(x, y - 1, z))) {
            return false;
         } else {
            class_2338 pos = new class_2338(x, y, z);
            if (level.method_23753(pos).comp_349().method_48162(pos, seaLevel) != class_1959.class_1963.field_9383) {
               return false;
            } else {
               return calmLight(level, blocks, x, y, z);
            }
         }
      } else {
         return false;
      }
   }

   /**
    * The two tags are tested in order, so the excluding tag wins over the including one. Eight
    * snow layers hold snow, and otherwise the shape test on the upward face decides.
    */
   private static boolean holdsSnow(class_638 level, class_2680 below, class_2338 pos) {
      if (below.method_26164(class_3481.field_39104)) {
         return false;
      } else if (below.method_26164(class_3481.field_39105)) {
         return true;
      } else if (below.method_27852(class_2246.field_10477) && below.method_11654(class_2488.field_11518) == 8) {
         return true;
      } else {
         return class_2248.method_9501(below.method_26220(level, pos), class_2350.field_11036);
      }
   }

   /**
    * The block below must be a class_2404 with water fluid, and all four neighbouring chunks must
    * be loaded. Water on all four sides, or a biome check that passes, makes the column not owed.
    */
   private static boolean iceOwed(class_638 level, BlockReader blocks, int x, int y, int z, int seaLevel) {
      int water = y - 1;
      if (level.method_31601(water)) {
         return false;
      } else {
         class_2680 state = blocks.state(x, water, z);
         if (!(state.method_26204() instanceof class_2404)) {
            return false;
         } else if (state.method_26227().method_15772() != class_3612.field_15910) {
            return false;
         } else if (level.method_8393(x - 1 >> 4, z >> 4) && level.method_8393(x + 1 >> 4, z >> 4) && level.method_8393(x >> 4, z - 1 >> 4) && level.method_8393(x >> 4, z + 1 >> 4)) {
            if (isWater(blocks, x - 1, water, z) && isWater(blocks, x + 1, water, z) && isWater(blocks, x, water, z - 1) && isWater(blocks, x, water, z + 1)) {
               return false;
            } else if (level.method_23753(new class_2338(x, y, z)).comp_349().method_39927(new class_2338(x, water, z), seaLevel)) {
               return false;
            } else {
               return calmLight(level, blocks, x, water, z);
            }
         } else {
            return false;
         }
      }
   }

   private static boolean isWater(BlockReader blocks, int x, int y, int z) {
      return blocks.state(x, y, z).method_26227().method_15767(class_3486.field_15517);
   }

   /**
    * The test covers a diamond of Manhattan radius 5. A light source fails it when its emission
    * minus its distance is at least 10. For example, emission 15 at distance 5 fails, and emission
    * 14 at distance 5 passes.
    */
   private static boolean calmLight(class_638 level, BlockReader blocks, int x, int y, int z) {
      int radius = 5;

      // every chunk the light check touches must be loaded
      for(int cx = x - radius >> 4; cx <= x + radius >> 4; ++cx) {
         for(int cz = z - radius >> 4; cz <= z + radius >> 4; ++cz) {
            if (!level.method_8393(cx, cz)) {
               return false;
            }
         }
      }

      for(int dx = -radius; dx <= radius; ++dx) {
         int restY = radius - Math.abs(dx);

         for(int dy = -restY; dy <= restY; ++dy) {
            int restZ = restY - Math.abs(dy);

            for(int dz = -restZ; dz <= restZ; ++dz) {
               int emission = blocks.state(x + dx, y + dy, z + dz).method_26213();
               if (emission != 0 && emission - Math.abs(dx) - Math.abs(dy) - Math.abs(dz) >= MELT_LIGHT) {
                  return false;
               }
            }
         }
      }

      return true;
   }

   /**
    * Each column is walked upward, tracking runs of a 1x1 shaft and of 1x3 trenches along x and
    * along z. A run of at least 2 that ends in an open block, with a closed block just below the
    * run, counts as a hole.
    */
   private static boolean hasHole(class_638 level, class_1923 pos) {
      BlockReader blocks = new BlockReader(level);
      int bottom = level.method_31607();
      int top = bottom + level.method_31605();
      int minX = pos.method_8326();
      int minZ = pos.method_8328();

      for(int x = minX; x < minX + 16; ++x) {
         for(int z = minZ; z < minZ + 16; ++z) {
            int single = 0;
            int alongX = 0;
            int alongZ = 0;

            for(int y = bottom; y < top; ++y) {
               if (singleShaft(level, blocks, x, y, z)) {
                  ++single;
               } else {
                  if (shaftEnds(level, blocks, x, y, z, single)) {
                     return true;
                  }

                  single = 0;
               }

               if (wideShaft(level, blocks, x, y, z, 1, 0)) {
                  ++alongX;
               } else {
                  if (shaftEnds(level, blocks, x, y, z, alongX)) {
                     return true;
                  }

                  alongX = 0;
               }

               if (wideShaft(level, blocks, x, y, z, 0, 1)) {
                  ++alongZ;
               } else {
                  if (shaftEnds(level, blocks, x, y, z, alongZ)) {
                     return true;
                  }

                  alongZ = 0;
               }
            }
         }
      }

      return false;
   }

   private static boolean singleShaft(class_638 level, BlockReader blocks, int x, int y, int z) {
      return open(level, blocks, x, y, z) && !open(level, blocks, x - 1, y, z) && !open(level, blocks, x + 1, y, z) && !open(level, blocks, x, y, z - 1) && !open(level, blocks, x, y, z + 1);
   }

   /**
    * Three blocks in a row along the step must be open, both ends closed and both flanks of every
    * block closed. The flank offset swaps stepX and stepZ to get the perpendicular axis.
    */
   private static boolean wideShaft(class_638 level, BlockReader blocks, int x, int y, int z, int stepX, int stepZ) {
      for(int i = 0; i < 3; ++i) {
         if (!open(level, blocks, x + stepX * i, y, z + stepZ * i)) {
            return false;
         }
      }

      if (!open(level, blocks, x - stepX, y, z - stepZ) && !open(level, blocks, x + 3 * stepX, y, z + 3 * stepZ)) {
         for(int i = 0; i < 3; ++i) {
            int wx = x + stepX * i;
            int wz = z + stepZ * i;
            if (open(level, blocks, wx - stepZ, y, wz - stepX) || open(level, blocks, wx + stepZ, y, wz + stepX)) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   private static boolean shaftEnds(class_638 level, BlockReader blocks, int x, int y, int z, int run) {
      return run >= HOLE_DEPTH && open(level, blocks, x, y, z) && !open(level, blocks, x, y - run - 1, z);
   }

   /**
    * Out-of-range or unloaded positions read as BlockReader's fallback state.
    */
   private static boolean open(class_638 level, BlockReader blocks, int x, int y, int z) {
      return blocks.state(x, y, z).method_26220(level, class_2338.field_10980).method_1110();
   }

   private static boolean isBud(class_2680 state) {
      class_2248 block = state.method_26204();
      return block == class_2246.field_27164 || block == class_2246.field_27163 || block == class_2246.field_27162;
   }

   private static boolean isGrass(class_2680 state) {
      return state.method_27852(class_2246.field_10219) || state.method_27852(class_2246.field_10402);
   }

   /**
    * The check is a substring match on the server brand. A missing connection or brand gives
    * false.
    */
   private static boolean donutServer() {
      class_634 connection = class_310.method_1551().method_1562();
      if (connection == null) {
         return false;
      } else {
         String brand = connection.method_52790();
         return brand != null && brand.contains(DONUT_BRAND);
      }
   }

   /**
    * class_2672 carries chunk coordinates, so that chunk is queued. class_2678 resets everything
    * and clears worldKey, so the next tick records the dimension again.
    */
   @EventHandler
   public void onPacketApplied(PacketAppliedEvent event) {
      if (event.packet instanceof class_2672 chunk) {
         this.scheduleScan(class_1923.method_8331(chunk.method_11523(), chunk.method_11524()));
      } else if (event.packet instanceof class_2678) {
         this.resetState();
         this.worldKey = null;
      }

   }

   /**
    * This only runs while kelp counts and only on the DonutFolia server. seenKelp is filled
    * before the age check, so each position is judged at most once until pruned. The age must be
    * strictly between 0 and 25, and each chunk is queued once through kelpChunks.
    */
   @EventHandler
   public void onBlockUpdate(BlockUpdateEvent event) {
      class_638 level = class_310.method_1551().field_1687;
      if (level != null && this.counted[KELP]) {
         if (event.newState.method_27852(class_2246.field_9993)) {
            if (!donutServer()) {
               return;
            }

            int age = event.newState.method_11654(class_2741.field_12517);
            if (!this.seenKelp.add(event.pos.method_10063())) {
               return;
            }

            if (age <= 0 || age >= KELP_MAX_AGE) {
               return;
            }

            if (!level.method_8320(event.pos.method_10084()).method_27852(class_2246.field_10382)) {
               return;
            }

            long key = class_1923.method_8331(event.pos.method_10263() >> 4, event.pos.method_10260() >> 4);
            if (!this.kelpChunks.add(key)) {
               return;
            }

            this.scheduleScan(key);
         }
      }
   }

   @EventHandler
   public void onTick(TickEvent event) {
      class_310 mc = class_310.method_1551();
      class_638 level = mc.field_1687;
      if (level != null && mc.field_1724 != null) {
         class_5321<class_1937> dimension = level.method_27983();
         // Dimensions are compared by reference. A change resets all state, which drops the scans
         // queued since the join, so the loaded chunks are rescanned.
         if (dimension != this.worldKey) {
            this.resetState();
            this.worldKey = dimension;
            this.dirty = true;
         }

         if (this.dirty) {
            this.dirty = false;
            this.rescanLoadedChunks();
         }

         this.pruneDistant(mc);
         // The display set is rebuilt every REFRESH_TICKS ticks, while pruning runs every tick.
         if (++this.tickCounter >= REFRESH_TICKS) {
            this.tickCounter = 0;
            this.rebuildDisplaySets(level);
         }
      }
   }

   /**
    * Distance is measured per axis. For example, view distance 12 and simulation distance 4 keep
    * records within 22 chunks. Keys are collected first because removing during keySet iteration
    * would break the iterator. removeRecord takes the same lock again, which Java allows.
    */
   private void pruneDistant(class_310 mc) {
      int reach = mc.field_1690.method_38521() + 2 * this.simDistance.getInt() + 2;
      int px = mc.field_1724.method_31477() >> 4;
      int pz = mc.field_1724.method_31479() >> 4;
      synchronized(this.lock) {
         this.distant.clear();
         LongIterator keys = this.records.keySet().iterator();

         while(keys.hasNext()) {
            long key = keys.nextLong();
            if (Math.abs(class_1923.method_8325(key) - px) > reach || Math.abs(class_1923.method_8332(key) - pz) > reach) {
               this.distant.add(key);
            }
         }

         for(int i = 0; i < this.distant.size(); ++i) {
            this.removeRecord(this.distant.getLong(i));
         }
      }

      this.kelpChunks.removeIf(chunkKey -> Math.abs(class_1923.method_8325(chunkKey) - px) > reach || Math.abs(class_1923.method_8332(chunkKey) - pz) > reach);
      this.seenKelp.removeIf(packed -> Math.abs((class_2338.method_10061(packed) >> 4) - px) > reach || Math.abs((class_2338.method_10083(packed) >> 4) - pz) > reach);
   }

   private void rebuildDisplaySets(class_638 level) {
      boolean holes = this.holeFilter.get();
      int threshold = this.sensitivity.getInt();
      int holeReach = this.holeDistance.getInt();
      // 2 * sim + 2 matches the support reach in rescan. For example, sim 4 gives 10.
      int reach = 2 * this.simDistance.getInt() + 2;
      LongOpenHashSet nextPrimary = new LongOpenHashSet();
      synchronized(this.lock) {
         LongIterator keys = this.scanned.iterator();

         // flag chunks outside every cleared area that have enough support and cleared areas on three sides
         while(keys.hasNext()) {
            long key = keys.nextLong();
            int cx = class_1923.method_8325(key);
            int cz = class_1923.method_8332(key);
            if (!level.method_8393(cx, cz)) {
               continue;
            }

            if (this.clearCoverage.containsKey(key)) {
               continue;
            }

            if (holes && this.holeNearby(cx, cz, holeReach)) {
               continue;
            }

            // A missing key reads as the map's default of 0, so an unsupported chunk never passes
            // a threshold of 1 or more.
            if (this.support.get(key) < threshold) {
               continue;
            }

            // At least ENCLOSED_SIDES of the four sides need a cleared chunk within the strip.
            if (this.coveredSides(cx, cz, reach) < ENCLOSED_SIDES) {
               continue;
            }

            nextPrimary.add(key);
         }
      }

      // The set is built privately and published in one volatile write, so readers never see it
      // mid-build.
      this.primary = nextPrimary;
   }

   /**
    * This is called under the caller's lock. Distance 0 checks only the chunk itself.
    */
   private boolean holeNearby(int cx, int cz, int distance) {
      for(int dx = -distance; dx <= distance; ++dx) {
         for(int dz = -distance; dz <= distance; ++dz) {
            Record record = this.records.get(class_1923.method_8331(cx + dx, cz + dz));
            if (record != null && record.hole) {
               return true;
            }
         }
      }

      return false;
   }

   private int coveredSides(int cx, int cz, int reach) {
      int sides = 0;

      for(int[] side : SIDES) {
         if (this.stripCleared(cx, cz, side[0], side[1], reach)) {
            ++sides;
         }
      }

      return sides;
   }

   /**
    * The strip is reach chunks deep and 2 * reach + 1 wide on one side. For example, reach 10
    * gives 210 chunks. The lateral offset is applied on the axis the side does not step along.
    */
   private boolean stripCleared(int cx, int cz, int dx, int dz, int reach) {
      for(int depth = 1; depth <= reach; ++depth) {
         for(int lateral = -reach; lateral <= reach; ++lateral) {
            long key = class_1923.method_8331(cx + dx * depth + dz * lateral, cz + dz * depth + dx * lateral);
            if (this.clearCoverage.containsKey(key)) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * The view wraps the set current at this call. A later rebuild replaces primary, and this view
    * does not follow it.
    */
   public LongSet flaggedChunks() {
      return LongSets.unmodifiable(primary);
   }

   @EventHandler
   public void onRender3D(Render3DEvent event) {
      if (class_310.method_1551().field_1687 != null) {
         // The fill uses alpha FILL_ALPHA and the outline uses full alpha.
         this.primaryOverlay.drawTiles(this.primary, this.chunkColor.argbWithAlpha(FILL_ALPHA), this.chunkColor.argbWithAlpha(255), event.partialTick);
      }
   }

   /**
    * One reader per scan, since its chunk cache is unguarded state. An out-of-range y, an unloaded
    * chunk or a null section reads as class_2246.field_10243's default state.
    */
   @Environment(EnvType.CLIENT)
   private static final class BlockReader {
      private final class_638 level;
      private class_2818 chunk;

      private BlockReader(class_638 level) {
         this.level = level;
      }

      private class_2680 state(int x, int y, int z) {
         if (this.level.method_31601(y)) {
            return class_2246.field_10243.method_9564();
         } else {
            class_2818 at = this.chunkAt(x >> 4, z >> 4);
            if (at == null) {
               return class_2246.field_10243.method_9564();
            } else {
               class_2826 section = at.method_12006()[at.method_31602(y)];
               return section == null ? class_2246.field_10243.method_9564() : section.method_12254(x & 15, y & 15, z & 15);
            }
         }
      }

      private boolean emptySection(int x, int y, int z) {
         class_2818 at = this.chunkAt(x >> 4, z >> 4);
         if (at == null) {
            return true;
         } else {
            class_2826 section = at.method_12006()[at.method_31602(y)];
            return section == null || section.method_38292();
         }
      }

      // caches the last chunk looked up, since neighbouring reads mostly hit the same one
      private class_2818 chunkAt(int cx, int cz) {
         if (this.chunk != null && this.chunk.method_12004().field_9181 == cx && this.chunk.method_12004().field_9180 == cz) {
            return this.chunk;
         } else {
            // A failed lookup leaves the previous cached chunk in place.
            class_2818 loaded = this.level.method_2935().method_21730(cx, cz);
            if (loaded != null) {
               this.chunk = loaded;
            }

            return loaded;
         }
      }

      private int light(int x, int y, int z) {
         int value = Math.max(this.rawLight(class_1944.field_9282, x, y, z), this.rawLight(class_1944.field_9284, x, y, z));
         // When the dimension flag is set and nothing above blocks light, the level is treated as
         // FULL_LIGHT.
         return value < FULL_LIGHT && this.level.method_8597().comp_642() ? (this.openSky(x, y, z) ? FULL_LIGHT : value) : value;
      }

      private int rawLight(class_1944 layer, int x, int y, int z) {
         class_2804 data = this.level.method_22336().method_15562(layer).method_15544(class_4076.method_18676(x >> 4, y >> 4, z >> 4));
         // Missing or flagged light data reads as 0.
         return data != null && !data.method_51380() ? data.method_12139(x & 15, y & 15, z & 15) : 0;
      }

      private boolean openSky(int x, int y, int z) {
         int top = this.level.method_31600();

         for(int ny = y + 1; ny <= top; ++ny) {
            // an empty section cannot block the sky, so skip to its top
            if (this.emptySection(x, ny, z)) {
               // ny is set to the section's top y, so the loop's increment lands on the next
               // section's bottom.
               ny |= 15;
            } else if (this.state(x, ny, z).method_26193() > 0) {
               return false;
            }
         }

         return true;
      }
   }

   /**
    * Stores what a scan added to coverage and support, so removal can undo the same amounts.
    */
   @Environment(EnvType.CLIENT)
   private record Record(boolean clears, int radius, boolean hole, int weight) {
   }

   /**
    * The result of one scan before it is merged with any earlier record.
    */
   @Environment(EnvType.CLIENT)
   private record Source(boolean clears, boolean hole, int weight) {
   }
}
