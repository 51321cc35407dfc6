package net.minecraft;

/** Stand-in for the game's BlockTags: the tags part 002 names; not the game. */
public final class class_3481 {

    /** SNOW_LAYER_CANNOT_SURVIVE_ON. */
    public static final class_6862<class_2248> field_39104 = new class_6862<>("minecraft:snow_layer_cannot_survive_on");
    /** SNOW_LAYER_CAN_SURVIVE_ON. */
    public static final class_6862<class_2248> field_39105 = new class_6862<>("minecraft:snow_layer_can_survive_on");

    private class_3481() {
    }
}
