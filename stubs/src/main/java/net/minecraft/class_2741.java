/*
 * Holds block state properties as shared static fields. The comparator mode, block face and bell
 * attachment enums here declare no constants, so the properties built over them have no values at
 * all. In the game, a comparator mode is compare or subtract, a face is floor, wall or ceiling,
 * and an attachment is floor, ceiling, single wall or double wall.
 */
package net.minecraft;

/** Stand-in for the game's Properties: the block state properties part 002 names, and UP/DOWN for side blocks; not the game. */
public final class class_2741 {

    /** FACING. */
    public static final class_2754<class_2350> field_12525 = class_2754.of("facing", class_2350.class, d -> true);
    /** HORIZONTAL_FACING. */
    public static final class_2754<class_2350> field_12481 = class_2754.of("facing", class_2350.class, d -> d.method_10164() == 0);
    /** HOPPER_FACING. */
    public static final class_2754<class_2350> field_12545 = class_2754.of("facing", class_2350.class, d -> d != class_2350.field_11036);
    /** VERTICAL_DIRECTION. */
    public static final class_2754<class_2350> field_28062 = class_2754.of("vertical_direction", class_2350.class, d -> d.method_10164() != 0);
    /** AXIS. */
    public static final class_2754<class_2350.class_2351> field_12496 = class_2754.of("axis", class_2350.class_2351.class, a -> true);
    /** HORIZONTAL_AXIS. */
    public static final class_2754<class_2350.class_2351> field_12529 = class_2754.of("axis", class_2350.class_2351.class, a -> a != class_2350.field_11036.method_10166());
    /** BLOCK_HALF. */
    public static final class_2754<BlockHalf> field_12518 = class_2754.of("half", BlockHalf.class, v -> true);
    /** DOUBLE_BLOCK_HALF. */
    public static final class_2754<class_2756> field_12533 = class_2754.of("half", class_2756.class, v -> true);
    /** SLAB_TYPE. */
    public static final class_2754<class_2771> field_12485 = class_2754.of("type", class_2771.class, v -> true);
    /** CHEST_TYPE. */
    public static final class_2754<ChestType> field_12506 = class_2754.of("type", ChestType.class, v -> true);
    /** BED_PART. */
    public static final class_2754<class_2742> field_12483 = class_2754.of("part", class_2742.class, v -> true);
    /** DOOR_HINGE. */
    public static final class_2754<DoorHinge> field_12520 = class_2754.of("hinge", DoorHinge.class, v -> true);
    /** COMPARATOR_MODE. */
    public static final class_2754<ComparatorMode> field_12534 = class_2754.of("mode", ComparatorMode.class, v -> true);
    /** BLOCK_FACE. */
    public static final class_2754<BlockFace> field_12555 = class_2754.of("face", BlockFace.class, v -> true);
    /** ATTACHMENT. */
    public static final class_2754<Attachment> field_17104 = class_2754.of("attachment", Attachment.class, v -> true);
    /** ORIENTATION. */
    public static final class_2754<class_5000> field_23333 = class_2754.of("orientation", class_5000.class, v -> true);
    /** NORTH. */
    public static final class_2746 field_12489 = new class_2746("north");
    /** EAST. */
    public static final class_2746 field_12487 = new class_2746("east");
    /** SOUTH. */
    public static final class_2746 field_12540 = new class_2746("south");
    /** WEST. */
    public static final class_2746 field_12527 = new class_2746("west");
    /** UP (not named by part 002; vines and side blocks carry it). */
    public static final class_2746 UP = new class_2746("up");
    /** DOWN (not named by part 002; side blocks carry it). */
    public static final class_2746 DOWN = new class_2746("down");
    /** OPEN. */
    public static final class_2746 field_12537 = new class_2746("open");
    /** INVERTED. */
    public static final class_2746 field_12501 = new class_2746("inverted");
    /** PERSISTENT. */
    public static final class_2746 field_12514 = new class_2746("persistent");
    /** HANGING. */
    public static final class_2746 field_16561 = new class_2746("hanging");
    /** AGE_2. */
    public static final class_2758 field_12556 = new class_2758("age", 0, 2);
    /** AGE_3. */
    public static final class_2758 field_12497 = new class_2758("age", 0, 3);
    /** AGE_7. */
    public static final class_2758 field_12550 = new class_2758("age", 0, 7);
    /** AGE_15. */
    public static final class_2758 field_12498 = new class_2758("age", 0, 15);
    /** AGE_25. */
    public static final class_2758 field_12517 = new class_2758("age", 0, 25);
    /** STAGE. */
    public static final class_2758 field_12549 = new class_2758("stage", 0, 1);
    /** DELAY. */
    public static final class_2758 field_12494 = new class_2758("delay", 1, 4);
    /** NOTE. */
    public static final class_2758 field_12524 = new class_2758("note", 0, 24);
    /** ROTATION. */
    public static final class_2758 field_12532 = new class_2758("rotation", 0, 15);
    /** DISTANCE_1_7. */
    public static final class_2758 field_12541 = new class_2758("distance", 1, 7);

    private class_2741() {
    }

    /** BlockHalf. */
    public enum BlockHalf { TOP, BOTTOM }

    /** ChestType. */
    public enum ChestType { SINGLE, LEFT, RIGHT }

    /** DoorHinge. */
    public enum DoorHinge { LEFT, RIGHT }

    /** ComparatorMode. */
    public enum ComparatorMode { }

    /** BlockFace (where a button or lever is mounted). */
    public enum BlockFace { }

    /** Attachment (of a bell). */
    public enum Attachment { }
}
