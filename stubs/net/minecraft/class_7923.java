// Stand-in for Minecraft's class_7923 (Yarn: Registries), the registry the mod writes to.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>();

    private class_7923() {
    }
}
