// Stand-in for Minecraft's class_757 (Yarn: GameRenderer): one frame runs the world renderer, then the
// hand (method_3172), whose TAIL handlers run through the stand-in applier.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.loader.impl.Mixins;

import org.joml.Matrix4f;

public class class_757 {
    private static final class_5944 POSITION_COLOR_PROGRAM = new class_5944("position_color", class_290.field_1576);

    public int handsDrawn;
    private final class_310 client;
    private final class_4184 camera = new class_4184();

    public class_757(class_310 client) {
        this.client = client;
    }

    public static class_5944 method_34540() {
        return POSITION_COLOR_PROGRAM;
    }

    public class_4184 method_19418() {
        return camera;
    }

    /** Host side: one frame seen from the player's eyes. */
    public void renderFrame(float tickDelta) {
        if (client.field_1724 != null) {
            camera.setPos(client.field_1724.method_19538().method_1031(0.0, 1.62, 0.0));
        }
        class_4587 matrices = new class_4587();
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70.0), 854.0F / 480.0F, 0.05F, 512.0F);
        client.worldRenderer.render(new WorldRenderContext(matrices, projection, camera, tickDelta));
        method_3172(matrices, camera, tickDelta);
    }

    private void method_3172(class_4587 matrices, class_4184 camera, float tickDelta) {
        handsDrawn++;
        Mixins.run(class_757.class, "method_3172", "TAIL", matrices, camera, tickDelta);
    }
}
