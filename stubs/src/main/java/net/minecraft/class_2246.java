/*
 * Only diorite gets an item form here, so asItem on any other of these blocks gives the air item,
 * whereas in the game stone, dirt, gravel and the like give their own items.
 */
package net.minecraft;

/** Stand-in for the game's Blocks: the blocks part 002 names, with the traits it reads; not the game. */
public final class class_2246 {

    /** AIR. */
    public static final class_2248 field_10124 = new class_2248("minecraft:air").air();
    /** VOID_AIR. */
    public static final class_2248 field_10243 = new class_2248("minecraft:void_air").air();
    /** STONE. */
    public static final class_2248 field_10340 = new class_2248("minecraft:stone");
    /** DEEPSLATE. */
    public static final class_2248 field_28888 = axisY(new class_2248("minecraft:deepslate", class_2741.field_12496));
    /** GRANITE. */
    public static final class_2248 field_10474 = new class_2248("minecraft:granite");
    /** DIORITE. */
    public static final class_2248 field_10508 = new class_2248("minecraft:diorite").setItem(class_1802.field_20401);
    /** ANDESITE. */
    public static final class_2248 field_10115 = new class_2248("minecraft:andesite");
    /** GRAVEL. */
    public static final class_2248 field_10255 = new class_2248("minecraft:gravel");
    /** DIRT. */
    public static final class_2248 field_10566 = new class_2248("minecraft:dirt");
    /** GRASS_BLOCK. */
    public static final class_2248 field_10219 = new class_2248("minecraft:grass_block");
    /** MYCELIUM. */
    public static final class_2248 field_10402 = new class_2248("minecraft:mycelium");
    /** WATER. */
    public static final class_2248 field_10382 = new class_2404("minecraft:water", class_3612.field_15910);
    /** AMETHYST_BLOCK. */
    public static final class_2248 field_27159 = new class_2248("minecraft:amethyst_block");
    /** BUDDING_AMETHYST. */
    public static final class_2248 field_27160 = new class_5543("minecraft:budding_amethyst");
    /** AMETHYST_CLUSTER. */
    public static final class_2248 field_27161 = bud("amethyst_cluster", 5);
    /** LARGE_AMETHYST_BUD. */
    public static final class_2248 field_27162 = bud("large_amethyst_bud", 4);
    /** MEDIUM_AMETHYST_BUD. */
    public static final class_2248 field_27163 = bud("medium_amethyst_bud", 2);
    /** SMALL_AMETHYST_BUD. */
    public static final class_2248 field_27164 = bud("small_amethyst_bud", 1);
    /** KELP. */
    public static final class_2248 field_9993 = plant("kelp", class_2741.field_12517).fluid(class_3612.field_15910.state(8));
    /** KELP_PLANT. */
    public static final class_2248 field_10463 = plant("kelp_plant").fluid(class_3612.field_15910.state(8));
    /** CAVE_VINES. */
    public static final class_2248 field_28675 = plant("cave_vines", class_2741.field_12517);
    /** CAVE_VINES_PLANT. */
    public static final class_2248 field_28676 = plant("cave_vines_plant");
    /** WEEPING_VINES. */
    public static final class_2248 field_22123 = plant("weeping_vines", class_2741.field_12517);
    /** WEEPING_VINES_PLANT. */
    public static final class_2248 field_22124 = plant("weeping_vines_plant");
    /** TWISTING_VINES. */
    public static final class_2248 field_23078 = plant("twisting_vines", class_2741.field_12517);
    /** TWISTING_VINES_PLANT. */
    public static final class_2248 field_23079 = plant("twisting_vines_plant");
    /** VINE. */
    public static final class_2248 field_10597 = new class_2541("minecraft:vine");
    /** BAMBOO. */
    public static final class_2248 field_10211 = plant("bamboo", class_2741.field_12549).shape(class_265.PART);
    /** COCOA. */
    public static final class_2248 field_10302 = plant("cocoa", class_2741.field_12556, class_2741.field_12481).shape(class_265.PART);
    /** SUGAR_CANE. */
    public static final class_2248 field_10424 = plant("sugar_cane", class_2741.field_12498);
    /** CACTUS. */
    public static final class_2248 field_10029 = plant("cactus", class_2741.field_12498).shape(class_265.PART);
    /** SWEET_BERRY_BUSH. */
    public static final class_2248 field_16999 = plant("sweet_berry_bush", class_2741.field_12497);
    /** NETHER_WART. */
    public static final class_2248 field_9974 = plant("nether_wart", class_2741.field_12497);
    /** PUMPKIN_STEM. */
    public static final class_2248 field_46286 = plant("pumpkin_stem", class_2741.field_12550);
    /** MELON_STEM. */
    public static final class_2248 field_46287 = plant("melon_stem", class_2741.field_12550);
    /** OPEN_EYEBLOSSOM. */
    public static final class_2248 field_55060 = plant("open_eyeblossom");
    /** CLOSED_EYEBLOSSOM. */
    public static final class_2248 field_55061 = plant("closed_eyeblossom");
    /** MANGROVE_PROPAGULE. */
    public static final class_2248 field_37544 = new class_7115("minecraft:mangrove_propagule");
    /** BEE_NEST. */
    public static final class_2248 field_20421 = new class_4481("minecraft:bee_nest");
    /** SNOW (snow layers). */
    public static final class_2248 field_10477 = new class_2488("minecraft:snow");
    /** IRON_DOOR. */
    public static final class_2248 field_9973 = new class_2323("minecraft:iron_door");
    /** IRON_TRAPDOOR. */
    public static final class_2248 field_10453 = new class_2533("minecraft:iron_trapdoor");

    private class_2246() {
    }

    // A block that nothing collides with and light passes.
    private static class_2248 plant(String path, class_2769<?>... properties) {
        // Each plant gets only the properties passed in, so cave vines here have no berries
        // property, which the game's cave vines and cave vines plant both have.
        return new class_2248("minecraft:" + path, properties).shape(class_265.EMPTY).nonOpaque();
    }

    // An amethyst bud or cluster: facing up by default, giving off that much light.
    private static class_2248 bud(String path, int light) {
        class_2248 bud = new class_2248("minecraft:" + path, class_2741.field_12525).shape(class_265.PART).nonOpaque();
        // Buds here have only the facing property; the game's buds and clusters also have a
        // waterlogged property.
        return bud.luminance(light).setDefaultState(bud.method_9564().method_11657(class_2741.field_12525, class_2350.field_11036));
    }

    private static class_2248 axisY(class_2248 block) {
        return block.setDefaultState(block.method_9564().method_11657(class_2741.field_12496, class_2350.field_11036.method_10166()));
    }
}
