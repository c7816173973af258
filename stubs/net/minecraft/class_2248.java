// Stand-in for Minecraft's class_2248 (Yarn: Block): a name, its default state, the fluid it holds and
// an outline shape (a full cube, or empty for air and fluids).
package net.minecraft;

public class class_2248 {
    private final String name;
    private final class_2680 defaultState;

    public class_2248(String name, class_3611 fluid, class_265 outline) {
        this.name = name;
        this.defaultState = new class_2680(this, fluid.getDefaultState(), outline);
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{minecraft:" + name + "}";
    }
}
