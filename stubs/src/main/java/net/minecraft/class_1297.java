package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

/** Stand-in for the game's Entity; not the game. The host places and sizes it. */
public class class_1297 {

    private final UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private double width = 1.0;
    private double height = 1.0;
    private double eyeHeight = 0.85;
    private boolean hittable;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();

    public class_1297() {
    }

    /** Host side: moves the entity (its feet) to the point. */
    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Host side: sets where it looks, in degrees. */
    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** Host side: its box's width and height and its eye height above its feet. */
    public void setSize(double width, double height, double eyeHeight) {
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    /** Host side: whether projectiles can hit it. */
    public void setHittable(boolean hittable) {
        this.hittable = hittable;
    }

    /** Host side: it now rides the vehicle (null: it gets off). */
    public void startRiding(class_1297 vehicle) {
        if (this.vehicle != null) {
            this.vehicle.passengers.remove(this);
        }
        this.vehicle = vehicle;
        if (vehicle != null) {
            vehicle.passengers.add(this);
        }
    }

    /** getX. */
    public double method_23317() {
        return x;
    }

    /** getZ. */
    public double method_23321() {
        return z;
    }

    /** getEyeY. */
    public double method_23320() {
        return y + eyeHeight;
    }

    /** getBlockX. */
    public int method_31477() {
        return class_3532.method_15357(x);
    }

    /** getBlockZ. */
    public int method_31479() {
        return class_3532.method_15357(z);
    }

    /** getChunkPos. */
    public class_1923 method_31476() {
        return new class_1923(method_31477() >> 4, method_31479() >> 4);
    }

    /** getYaw. */
    public float method_36454() {
        return yaw;
    }

    /** getPitch. */
    public float method_36455() {
        return pitch;
    }

    /** getUuid. */
    public UUID method_5667() {
        return uuid;
    }

    /** getBoundingBox. */
    public class_238 method_5829() {
        double half = width / 2;
        return new class_238(x - half, y, z - half, x + half, y + height, z + half);
    }

    /** getRootVehicle: the bottom of the stack it rides, itself when it rides nothing. */
    public class_1297 method_5668() {
        class_1297 root = this;
        while (root.vehicle != null) {
            root = root.vehicle;
        }
        return root;
    }

    /** getPassengersDeep: its passengers, theirs, and so on. */
    public Iterable<class_1297> method_5736() {
        List<class_1297> all = new ArrayList<>();
        for (class_1297 passenger : passengers) {
            all.add(passenger);
            passenger.method_5736().forEach(all::add);
        }
        return all;
    }

    /** isSpectator. */
    public boolean method_7325() {
        return false;
    }

    /** canBeHitByProjectile. */
    public boolean method_49108() {
        return hittable;
    }

    /** The entities of a world (for its getOtherEntities): all but except whose box meets the box and that pass the test. */
    public static List<class_1297> others(Iterable<? extends class_1297> entities, class_1297 except, class_238 box,
            Predicate<? super class_1297> predicate) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            class_238 b = entity.method_5829();
            if (entity != except && box.method_1003(b.field_1323, b.field_1322, b.field_1321, b.field_1320, b.field_1325,
                    b.field_1324) && (predicate == null || predicate.test(entity))) {
                found.add(entity);
            }
        }
        return found;
    }
}
