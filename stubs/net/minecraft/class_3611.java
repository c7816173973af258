// Stand-in for Minecraft's class_3611 (Yarn: Fluid): empty, water or lava, each with one state.
package net.minecraft;

public class class_3611 {
    public static final class_3611 EMPTY = new class_3611();
    public static final class_3611 WATER = new class_3611();
    public static final class_3611 LAVA = new class_3611();

    private final class_3610 defaultState = new class_3610(this);

    public class_3610 getDefaultState() {
        return defaultState;
    }

    public boolean method_15780(class_3611 fluid) {
        return fluid == this;
    }
}
