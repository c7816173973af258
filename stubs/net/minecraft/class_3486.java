// Stand-in for Minecraft's class_3486 (Yarn: FluidTags).
package net.minecraft;

public final class class_3486 {
    /**
     * Each tag holds one fluid; the game's tags also hold the flowing forms.
     */
    public static final class_6862<class_3611> field_15517 = class_6862.of("water", class_3611.WATER);
    public static final class_6862<class_3611> field_15518 = class_6862.of("lava", class_3611.LAVA);

    private class_3486() {
    }
}
