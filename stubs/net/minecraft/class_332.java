// Stand-in for Minecraft's class_332 (Yarn: DrawContext): records the text, fills and borders drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<String> texts = new ArrayList<>();
    public final List<int[]> fills = new ArrayList<>();
    public final List<int[]> borders = new ArrayList<>();

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        // Keeps only the string; Minecraft's DrawContext would draw it centred, in colour, at that
        // position.
        texts.add(text.getString());
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[]{x1, y1, x2, y2, color});
    }

    public void method_49601(int x, int y, int width, int height, int color) {
        borders.add(new int[]{x, y, width, height, color});
    }
}
