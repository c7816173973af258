// Stand-in for Minecraft's class_1921 (Yarn: RenderLayer).
package net.minecraft;

public record class_1921(String name, class_293.class_5596 drawMode, class_293 format) {
    /**
     * Unlike the game's lines layer, this one carries no shader or line width.
     */
    private static final class_1921 LINES = new class_1921("lines", class_293.class_5596.field_27377, class_290.field_29337);

    public static class_1921 method_23594() {
        return LINES;
    }
}
