// Stand-in for Minecraft's class_286 (Yarn: BufferRenderer): records each draw and the shader it used.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

public final class class_286 {
    public record Draw(class_287.class_7433 buffer, class_5944 shader) {
    }

    public static final List<Draw> DRAWS = new ArrayList<>();

    private class_286() {
    }

    public static void method_43433(class_287.class_7433 buffer) {
        DRAWS.add(new Draw(buffer, RenderSystem.shader));
    }
}
