// Stand-in for Minecraft's class_761 (Yarn: WorldRenderer): a frame runs weather, the block outline
// when the crosshair is on a block, then the world render events. The mixin config's handlers run at
// the targets' HEAD through the stand-in applier. Drawn boxes are recorded, not rendered.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.loader.impl.Mixins;

public class class_761 {
    /** A box drawn by method_22982, with its colour. */
    public record DrawnBox(class_238 box, float red, float green, float blue, float alpha) {
    }

    public static final List<DrawnBox> BOXES = new ArrayList<>();
    public int weatherDrawn;
    public int outlinesDrawn;
    private final class_310 client;

    public class_761(class_310 client) {
        this.client = client;
    }

    /** Host side: the world part of one frame. */
    public void render(WorldRenderContext context) {
        class_243 camera = context.camera().method_19326();
        method_22714(context.tickDelta(), camera.field_1352, camera.field_1351, camera.field_1350);
        if (client.field_1765 instanceof class_3965 hit && client.field_1687 != null) {
            class_2338 pos = hit.method_17777();
            class_4588 lines = client.method_22940().method_23000().getBuffer(class_1921.method_23594());
            method_22712(context.matrixStack(), lines, client.field_1724, camera.field_1352, camera.field_1351, camera.field_1350, pos, client.field_1687.method_8320(pos));
        }
        WorldRenderEvents.AFTER_TRANSLUCENT.invoker().afterTranslucent(context);
        WorldRenderEvents.LAST.invoker().onLast(context);
    }

    private void method_22714(float tickDelta, double cameraX, double cameraY, double cameraZ) {
        if (Mixins.run(class_761.class, "method_22714", "HEAD", tickDelta, cameraX, cameraY, cameraZ).isCancelled()) {
            return;
        }
        // Only counts; the game draws rain or snow at this point.
        weatherDrawn++;
    }

    private void method_22712(class_4587 matrices, class_4588 vertexConsumer, class_1297 entity, double cameraX, double cameraY, double cameraZ, class_2338 pos, class_2680 state) {
        if (Mixins.run(class_761.class, "method_22712", "HEAD", matrices, vertexConsumer, entity, cameraX, cameraY, cameraZ, pos, state).isCancelled()) {
            return;
        }
        outlinesDrawn++;
        // A full unit cube whatever the block; Minecraft traces the block state's own outline
        // shape, so slabs or stairs get their real edges.
        class_238 box = new class_238(pos.method_10263() - cameraX, pos.method_10264() - cameraY, pos.method_10260() - cameraZ,
                pos.method_10263() + 1 - cameraX, pos.method_10264() + 1 - cameraY, pos.method_10260() + 1 - cameraZ);
        method_22982(matrices, vertexConsumer, box, 0.0F, 0.0F, 0.0F, 0.4F);
    }

    /** Records the box and writes its twelve edges as line vertices. */
    public static void method_22982(class_4587 matrices, class_4588 vertexConsumer, class_238 box, float red, float green, float blue, float alpha) {
        // Recorded only in this stub; the game's method keeps no list of drawn boxes.
        BOXES.add(new DrawnBox(box, red, green, blue, alpha));
        double[] xs = {box.field_1323, box.field_1320};
        double[] ys = {box.field_1322, box.field_1325};
        double[] zs = {box.field_1321, box.field_1324};
        for (int i = 0; i < 8; i++) {
            for (int axis = 0; axis < 3; axis++) {
                if ((i >> axis & 1) == 0) {
                    int j = i | 1 << axis;
                    line(matrices, vertexConsumer, xs[i & 1], ys[i >> 1 & 1], zs[i >> 2 & 1], red, green, blue, alpha);
                    line(matrices, vertexConsumer, xs[j & 1], ys[j >> 1 & 1], zs[j >> 2 & 1], red, green, blue, alpha);
                }
            }
        }
    }

    private static void line(class_4587 matrices, class_4588 consumer, double x, double y, double z, float red, float green, float blue, float alpha) {
        // Writes no normal; the game's line vertices also carry one along each edge.
        consumer.method_22918(matrices.method_23760().method_23761(), (float) x, (float) y, (float) z).method_22915(red, green, blue, alpha).method_1344();
    }
}
