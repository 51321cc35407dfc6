package net.valnenia.client.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1301;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_3610;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * The flight physics of a thrown or fired object.
 *
 * A {@link Flight} steps in vanilla's tick order. Bodies that move first
 * move, then slow down and fall; the others fall and slow down, then move.
 * {@link Flight#solve} walks a whole lifetime once, recording the points
 * and where it ends up, then checks the recorded path for entity hits.
 */
@Environment(EnvType.CLIENT)
public final class Ballistics {

    // Default number of ticks a flight is simulated for.
    public static final int DEFAULT_LIFETIME = 240;

    // How far below the world's bottom the trace stops.
    private static final double VOID_DEPTH = 64.0;

    // Largest margin added to entity boxes, reached as the body ages.
    private static final double FULL_MARGIN = 0.3;

    // Padding added to the path's bounds for the entity query.
    private static final double SEARCH_PAD = 1.3;

    // Inset used for the water sample.
    private static final double FLUID_SKIN = 0.001;

    // Clearance around the body when checking whether the flight has left
    // the shooter.
    private static final double SHOOTER_CLEARANCE = 1.0;

    private Ballistics() {}

    /** Physics constants for each kind of projectile. */
    @Environment(EnvType.CLIENT)
    public enum Body {
        // gravity, air keep, water keep, moves before it falls, size
        ARROW(0.05, 0.99, 0.6, true, 0.5),
        TRIDENT(0.05, 0.99, 0.99, true, 0.5),
        ORB(0.03, 0.99, 0.8, false, 0.25),
        FLASK(0.05, 0.99, 0.8, false, 0.25),
        BOTTLE(0.07, 0.99, 0.8, false, 0.25),
        ROCKET(0.0, 1.0, 1.0, true, 0.25);

        private final double gravity;
        private final double airKeep;
        private final double waterKeep;
        private final boolean movesFirst;
        private final double size;

        Body(double gravity, double airKeep, double waterKeep,
                boolean movesFirst, double size) {
            this.gravity = gravity;
            this.airKeep = airKeep;
            this.waterKeep = waterKeep;
            this.movesFirst = movesFirst;
            this.size = size;
        }

        public double gravity() {
            return gravity;
        }
    }

    /** How a flight came to rest. */
    @Environment(EnvType.CLIENT)
    public enum Outcome {
        /** Ran out of lifetime or fell out of the world. */
        OPEN,
        /** Ended on a block. */
        BLOCK,
        /** Ended on an entity. */
        ENTITY,
        /** A rocket reached the end of its lifetime. */
        BURST
    }

    /** A reusable trajectory and its result, grown rather than reallocated. */
    @Environment(EnvType.CLIENT)
    public static final class Flight {

        private double[] xs = new double[96];
        private double[] ys = new double[96];
        private double[] zs = new double[96];
        private int size;
        private int ticks;
        /** Summed segment length, which exceeds displacement on a turning throw. */
        private double length;
        private Outcome outcome = Outcome.OPEN;
        private class_2350 face = class_2350.field_11036;
        private class_1297 struck;

        private Body body = Body.ARROW;
        private double px;
        private double py;
        private double pz;
        private double vx;
        private double vy;
        private double vz;
        private double gravity;
        private double width;
        private double height;
        private boolean wet;
        private int age;
        private int lifetime = DEFAULT_LIFETIME;
        private class_1297 shooter;
        private class_1297 self;

        public Flight launch(Body body, class_243 origin, class_243 motion) {
            this.body = body;
            this.px = origin.field_1352;
            this.py = origin.field_1351;
            this.pz = origin.field_1350;
            this.vx = motion.field_1352;
            this.vy = motion.field_1351;
            this.vz = motion.field_1350;
            this.gravity = body.gravity;
            this.width = body.size;
            this.height = body.size;
            this.wet = false;
            this.age = 0;
            this.lifetime = DEFAULT_LIFETIME;
            this.shooter = null;
            this.self = null;
            this.leftShooter = false;
            return this;
        }

        /** Used where the projectile overrides the default gravity. */
        public Flight gravity(double value) {
            this.gravity = value;
            return this;
        }

        public Flight bounds(double width, double height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Flight wet(boolean value) {
            this.wet = value;
            return this;
        }

        public Flight age(int ticksAlive) {
            this.age = ticksAlive;
            return this;
        }

        public Flight lifetime(int ticks) {
            this.lifetime = Math.max(1, ticks);
            return this;
        }

        public Flight ignoring(class_1297 shooter, class_1297 self) {
            this.shooter = shooter;
            this.self = self;
            return this;
        }

        private boolean leftShooter;

        /**
         * Marks the flight as already past the shooter, so the shooter is
         * not skipped from the first segment on.
         */
        public Flight leftShooter(boolean value) {
            this.leftShooter = value;
            return this;
        }

        /**
         * Runs the whole flight into the buffer, then checks it for entity
         * hits.
         *
         * Entities sharing the shooter's root vehicle are skipped until the
         * path has cleared the boxes of the shooter and its riders.
         */
        public Flight solve(class_1937 level) {
            size = 0;
            struck = null;
            outcome = Outcome.OPEN;
            face = class_2350.field_11036;

            trace(level);
            strike(level);
            measure();
            release();
            return this;
        }

        // Resets the result and drops the entity references.
        public void clear() {
            this.size = 0;
            this.length = 0;
            this.struck = null;
            this.leftShooter = false;
            this.outcome = Outcome.OPEN;
            release();
        }

        private void release() {
            shooter = null;
            self = null;
            shooterRoot = null;
            shooterBoxes.clear();
        }

        public int size() {
            return size;
        }

        public double x(int index) {
            return xs[index];
        }

        public double y(int index) {
            return ys[index];
        }

        public double z(int index) {
            return zs[index];
        }

        public class_243 point(int index) {
            return new class_243(xs[index], ys[index], zs[index]);
        }

        /** The last recorded point. */
        public class_243 impact() {
            return point(size - 1);
        }

        /** Recorded travel direction, or the zero vector before two points exist. */
        public class_243 heading() {
            if (size < 2)
                return class_243.field_1353;
            int last = size - 1;
            return new class_243(
                xs[last] - xs[last - 1],
                ys[last] - ys[last - 1],
                zs[last] - zs[last - 1]
            );
        }

        public int ticks() {
            return ticks;
        }

        public double length() {
            return length;
        }

        public Outcome outcome() {
            return outcome;
        }

        public class_2350 face() {
            return face;
        }

        public class_1297 struck() {
            return struck;
        }

        public boolean hasLeftShooter() {
            return leftShooter;
        }

        private void trace(class_1937 level) {
            class_3726 context = self != null
                ? class_3726.method_16195(self)
                : class_3726.method_16194();
            double floor = level.method_31607() - VOID_DEPTH;

            double x = px, y = py, z = pz;
            double mx = vx, my = vy, mz = vz;
            boolean inWater = wet;
            push(x, y, z);

            int tick = 0;
            while (tick < lifetime) {
                tick++;
                if (!body.movesFirst) {
                    my -= gravity;
                    double keep = inWater ? body.waterKeep : body.airKeep;
                    mx *= keep;
                    my *= keep;
                    mz *= keep;
                }

                double nx = x + mx;
                double ny = y + my;
                double nz = z + mz;

                // Collider shapes only; fluids are ignored.
                class_3965 hit = level.method_61717(new class_3959(
                    new class_243(x, y, z),
                    new class_243(nx, ny, nz),
                    class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348,
                    context
                ));
                if (hit.method_17783() != class_239.class_240.field_1333) {
                    class_243 at = hit.method_17784();
                    push(at.field_1352, at.field_1351, at.field_1350);
                    face = hit.method_17780();
                    outcome = Outcome.BLOCK;
                    ticks = tick;
                    return;
                }

                x = nx;
                y = ny;
                z = nz;
                push(x, y, z);

                if (body.movesFirst) {
                    double keep = inWater ? body.waterKeep : body.airKeep;
                    mx *= keep;
                    my = my * keep - gravity;
                    mz *= keep;
                }

                inWater = submerged(level, x, y, z);
                if (y < floor)
                    break;
            }

            ticks = tick;
            if (body == Body.ROCKET && tick >= lifetime)
                outcome = Outcome.BURST;
        }

        private void strike(class_1937 level) {
            if (size < 2)
                return;

            // Whether the path has already cleared the shooter; re-checked
            // per segment below until it has.
            boolean clear = leftShooter || departs();
            leftShooter = clear;

            // Entities sharing this root vehicle are skipped until the path
            // has cleared the shooter.
            class_1297 root = shooterRoot;

            // One broadphase query covers the whole path's bounds, padded
            // by SEARCH_PAD.
            double minX = xs[0], minY = ys[0], minZ = zs[0];
            double maxX = minX, maxY = minY, maxZ = minZ;
            for (int i = 1; i < size; i++) {
                minX = Math.min(minX, xs[i]);
                minY = Math.min(minY, ys[i]);
                minZ = Math.min(minZ, zs[i]);
                maxX = Math.max(maxX, xs[i]);
                maxY = Math.max(maxY, ys[i]);
                maxZ = Math.max(maxZ, zs[i]);
            }
            class_238 span = new class_238(minX, minY, minZ, maxX, maxY, maxZ)
                .method_1014(SEARCH_PAD);

            List<class_1297> candidates = level.method_8333(self, span,
                this::canStrike);
            if (candidates.isEmpty())
                return;

            for (int i = 1; i < size; i++) {
                if (!clear && i > 1)
                    clear = outside(i - 1);
                double ax = xs[i - 1], ay = ys[i - 1], az = zs[i - 1];
                double dx = xs[i] - ax;
                double dy = ys[i] - ay;
                double dz = zs[i] - az;
                double margin = class_3532.method_15350((age + i - 2) / 20.0,
                    0.0, FULL_MARGIN);

                // The nearest entry along the segment wins.
                double best = Double.MAX_VALUE;
                class_1297 victim = null;
                for (int c = 0; c < candidates.size(); c++) {
                    class_1297 candidate = candidates.get(c);
                    if (!clear && candidate.method_5668() == root)
                        continue;
                    class_238 box = candidate.method_5829();
                    double t = entry(ax, ay, az, dx, dy, dz, box, margin);
                    if (t < best) {
                        best = t;
                        victim = candidate;
                    }
                }
                if (victim == null)
                    continue;

                xs[i] = ax + dx * best;
                ys[i] = ay + dy * best;
                zs[i] = az + dz * best;
                size = i + 1;
                ticks = i;
                struck = victim;
                outcome = Outcome.ENTITY;
                return;
            }
        }

        private boolean canStrike(class_1297 entity) {
            return !entity.method_7325() && entity.method_49108();
        }

        // The shooter's root vehicle and the boxes of it and its riders,
        // rebuilt on each solve.
        private class_1297 shooterRoot;
        private final List<class_238> shooterBoxes = new ArrayList<>();

        /**
         * Whether the first segment already clears the shooter's root
         * vehicle and its riders. Without a shooter the flight counts as
         * clear.
         */
        private boolean departs() {
            shooterRoot = shooter != null ? shooter.method_5668() : null;
            if (shooterRoot == null)
                return true;

            shooterBoxes.clear();
            if (class_1301.field_52443.test(shooterRoot))
                shooterBoxes.add(shooterRoot.method_5829());
            for (class_1297 rider : shooterRoot.method_5736()) {
                if (class_1301.field_52443.test(rider))
                    shooterBoxes.add(rider.method_5829());
            }
            return outside(0);
        }

        private boolean outside(int i) {
            double x = xs[i], y = ys[i], z = zs[i];
            double dx = xs[i + 1] - x;
            double dy = ys[i + 1] - y;
            double dz = zs[i + 1] - z;
            double half = width * 0.5;
            // The body swept along the segment, grown by the clearance on
            // every side.
            double minX = x - half + Math.min(dx, 0.0) - SHOOTER_CLEARANCE;
            double maxX = x + half + Math.max(dx, 0.0) + SHOOTER_CLEARANCE;
            double minY = y + Math.min(dy, 0.0) - SHOOTER_CLEARANCE;
            double maxY = y + height + Math.max(dy, 0.0) + SHOOTER_CLEARANCE;
            double minZ = z - half + Math.min(dz, 0.0) - SHOOTER_CLEARANCE;
            double maxZ = z + half + Math.max(dz, 0.0) + SHOOTER_CLEARANCE;
            for (int b = 0; b < shooterBoxes.size(); b++) {
                class_238 blocker = shooterBoxes.get(b);
                if (blocker.method_1003(minX, minY, minZ, maxX, maxY, maxZ))
                    return false;
            }
            return true;
        }

        // Slab test of the segment against the box grown by margin.
        //
        // Returns the parametric position along the segment at which it
        // enters the box, or MAX_VALUE when it misses or starts inside.
        private double entry(double ax, double ay, double az,
                double dx, double dy, double dz, class_238 box, double margin) {
            near = 0.0;
            far = 1.0;
            if (!slab(ax, dx, box.field_1323 - margin, box.field_1320 + margin))
                return Double.MAX_VALUE;
            if (!slab(ay, dy, box.field_1322 - margin, box.field_1325 + margin))
                return Double.MAX_VALUE;
            if (!slab(az, dz, box.field_1321 - margin, box.field_1324 + margin))
                return Double.MAX_VALUE;
            return near > 0.0 ? near : Double.MAX_VALUE;
        }

        // Entry and exit parameters of the current slab test.
        private double near;
        private double far;

        private boolean slab(double origin, double delta,
                double lo, double hi) {
            if (Math.abs(delta) < 1.0e-12)
                return origin >= lo && origin <= hi;
            double enter = (lo - origin) / delta;
            double exit = (hi - origin) / delta;
            if (enter > exit) {
                double swap = enter;
                enter = exit;
                exit = swap;
            }
            if (enter > near) near = enter;
            if (exit < far) far = exit;
            return near <= far;
        }

        // Reused by the fluid scan below.
        private final class_2338.class_2339 cursor = new class_2338.class_2339();

        /**
         * Whether the body occupies water: any water block in its box whose
         * surface reaches the body's bottom.
         */
        private boolean submerged(class_1937 level, double x, double y,
                double z) {
            double half = width * 0.5 - FLUID_SKIN;
            double bottom = y + FLUID_SKIN;
            int x0 = class_3532.method_15357(x - half);
            int x1 = class_3532.method_15357(x + half);
            int y0 = class_3532.method_15357(bottom);
            int y1 = class_3532.method_15357(y + height - FLUID_SKIN);
            int z0 = class_3532.method_15357(z - half);
            int z1 = class_3532.method_15357(z + half);

            for (int bx = x0; bx <= x1; bx++)
                for (int by = y0; by <= y1; by++)
                    for (int bz = z0; bz <= z1; bz++) {
                        class_3610 fluid =
                            level.method_8316(cursor.method_10103(bx, by, bz));
                        if (!fluid.method_15767(class_3486.field_15517))
                            continue;
                        if (by + fluid.method_15763(level, cursor) >= bottom)
                            return true;
                    }
            return false;
        }

        private void measure() {
            double total = 0;
            for (int i = 1; i < size; i++) {
                double dx = xs[i] - xs[i - 1];
                double dy = ys[i] - ys[i - 1];
                double dz = zs[i] - zs[i - 1];
                total += Math.sqrt(dx * dx + dy * dy + dz * dz);
            }
            length = total;
        }

        private void push(double x, double y, double z) {
            if (size == xs.length) {
                int grown = size * 2;
                xs = Arrays.copyOf(xs, grown);
                ys = Arrays.copyOf(ys, grown);
                zs = Arrays.copyOf(zs, grown);
            }
            xs[size] = x;
            ys[size] = y;
            zs[size] = z;
            size++;
        }
    }
}
