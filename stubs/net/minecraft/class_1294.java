// Stand-in for Minecraft's class_1294 (Yarn: StatusEffects), the effect the mod applies.
package net.minecraft;

public final class class_1294 {
    public static final class_1291 field_5925 = new class_1291("night_vision");

    private class_1294() {
    }
}
