// Stand-in for Minecraft's class_898 (Yarn: EntityRenderDispatcher): records what it is asked to draw.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_898 {
    /** One entity drawn at a position, facing a yaw (a living entity's body yaw between ticks). */
    public record Rendered(class_1297 entity, double x, double y, double z, float yaw) {
    }

    public static final List<Rendered> RENDERED = new ArrayList<>();

    public <E extends class_1297> void method_3954(E entity, double x, double y, double z, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (entity instanceof class_1309 living) {
            yaw = living.prevBodyYaw + tickDelta * (living.bodyYaw - living.prevBodyYaw);
        }
        RENDERED.add(new Rendered(entity, x, y, z, yaw));
    }
}
