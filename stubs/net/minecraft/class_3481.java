// Stand-in for Minecraft's class_3481 (Yarn: BlockTags): the tags the mod names, holding the
// stand-in's blocks that the game's tags hold.
package net.minecraft;

public final class class_3481 {
    public static final class_6862<class_2248> field_28989 = class_6862.of("diamond_ores", class_2246.field_10442, class_2246.field_29029);
    public static final class_6862<class_2248> field_29194 = class_6862.of("emerald_ores", class_2246.field_10013, class_2246.field_29220);
    public static final class_6862<class_2248> field_23062 = class_6862.of("gold_ores", class_2246.field_10571, class_2246.field_29026, class_2246.field_23077);
    public static final class_6862<class_2248> field_28990 = class_6862.of("redstone_ores", class_2246.field_10080, class_2246.field_29030);
    public static final class_6862<class_2248> field_28991 = class_6862.of("lapis_ores", class_2246.field_10090, class_2246.field_29028);
    public static final class_6862<class_2248> field_28988 = class_6862.of("iron_ores", class_2246.field_10212, class_2246.field_29027);
    public static final class_6862<class_2248> field_29195 = class_6862.of("copper_ores", class_2246.field_27120, class_2246.field_29221);
    public static final class_6862<class_2248> field_29193 = class_6862.of("coal_ores", class_2246.field_10418, class_2246.field_29219);
    /**
     * This tag and the two below hold no blocks in this stub, unlike the game's logs, planks and
     * leaves tags, so membership tests on them are false.
     */
    public static final class_6862<class_2248> field_15475 = class_6862.of("logs");
    public static final class_6862<class_2248> field_15471 = class_6862.of("planks");
    public static final class_6862<class_2248> field_15503 = class_6862.of("leaves");

    private class_3481() {
    }
}
