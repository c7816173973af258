// Stand-in for Minecraft's class_2680 (Yarn: BlockState).
package net.minecraft;

public class class_2680 {
    private final class_2248 block;
    private final class_3610 fluidState;
    private final class_265 outline;

    class_2680(class_2248 block, class_3610 fluidState, class_265 outline) {
        this.block = block;
        this.fluidState = fluidState;
        this.outline = outline;
    }

    public boolean method_26215() {
        // Only field_10124 counts; the game also counts cave and void air.
        return block == class_2246.field_10124;
    }

    public boolean method_27852(class_2248 block) {
        return this.block == block;
    }

    public boolean method_26164(class_6862<class_2248> tag) {
        return tag.contains(block);
    }

    public class_3610 method_26227() {
        return fluidState;
    }

    public class_265 method_26218(class_1922 world, class_2338 pos) {
        return outline;
    }
}
