// Stand-in for Minecraft's class_2246 (Yarn: Blocks): air and the blocks the mod names.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248("air", class_3611.EMPTY, class_265.EMPTY);
    public static final class_2248 field_10013 = new class_2248("emerald_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10033 = new class_2248("glass", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10080 = new class_2248("redstone_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10090 = new class_2248("lapis_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10102 = new class_2248("sand", class_3611.EMPTY, class_265.FULL_CUBE);
    /**
     * Plants, vines, lichen and glass panes get a full-cube shape here, unlike Minecraft, where
     * their shapes are smaller or empty.
     */
    public static final class_2248 field_10112 = new class_2248("fern", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10113 = new class_2248("brown_wool", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10146 = new class_2248("black_wool", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10164 = new class_2248("lava", class_3611.LAVA, class_265.EMPTY);
    public static final class_2248 field_10212 = new class_2248("iron_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10213 = new class_2248("nether_quartz_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10214 = new class_2248("tall_grass", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10219 = new class_2248("grass_block", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10238 = new class_2248("tall_seagrass", class_3611.WATER, class_265.FULL_CUBE);
    public static final class_2248 field_10253 = new class_2248("coarse_dirt", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10255 = new class_2248("gravel", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10285 = new class_2248("glass_pane", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10313 = new class_2248("large_fern", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10340 = new class_2248("stone", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10376 = new class_2248("seagrass", class_3611.WATER, class_265.FULL_CUBE);
    public static final class_2248 field_10382 = new class_2248("water", class_3611.WATER, class_265.EMPTY);
    public static final class_2248 field_10402 = new class_2248("mycelium", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10418 = new class_2248("coal_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10423 = new class_2248("gray_wool", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10428 = new class_2248("dead_bush", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10442 = new class_2248("diamond_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10446 = new class_2248("white_wool", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10460 = new class_2248("clay", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10479 = new class_2248("grass", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10520 = new class_2248("podzol", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10534 = new class_2248("red_sand", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10566 = new class_2248("dirt", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10571 = new class_2248("gold_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_10597 = new class_2248("vine", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_22091 = new class_2248("basalt", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_23077 = new class_2248("nether_gold_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_23869 = new class_2248("blackstone", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_27114 = new class_2248("calcite", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_27120 = new class_2248("copper_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_27165 = new class_2248("tuff", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_28411 = new class_2248("glow_lichen", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_28685 = new class_2248("rooted_dirt", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_28888 = new class_2248("deepslate", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_29026 = new class_2248("deepslate_gold_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_29027 = new class_2248("deepslate_iron_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_29028 = new class_2248("deepslate_lapis_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_29029 = new class_2248("deepslate_diamond_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_29030 = new class_2248("deepslate_redstone_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_29219 = new class_2248("deepslate_coal_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_29220 = new class_2248("deepslate_emerald_ore", class_3611.EMPTY, class_265.FULL_CUBE);
    public static final class_2248 field_29221 = new class_2248("deepslate_copper_ore", class_3611.EMPTY, class_265.FULL_CUBE);

    private class_2246() {
    }
}
