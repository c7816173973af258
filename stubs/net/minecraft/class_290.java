// Stand-in for Minecraft's class_290 (Yarn: VertexFormats), the formats the mod names.
package net.minecraft;

public final class class_290 {
    public static final class_293 field_1592 = new class_293("position");
    public static final class_293 field_1576 = new class_293("position_color");
    public static final class_293 field_29337 = new class_293("lines");

    private class_290() {
    }
}
