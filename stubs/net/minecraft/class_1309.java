// Stand-in for Minecraft's class_1309 (Yarn: LivingEntity): status effects and body yaw.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    private final Map<class_1291, class_1293> effects = new HashMap<>();

    /** The renderer draws the body turned between these two by the tick delta. */
    public float prevBodyYaw;
    public float bodyYaw;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public class_1293 method_6112(class_1291 effect) {
        return effects.get(effect);
    }

    public boolean method_6092(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
        return true;
    }

    public void method_5636(float bodyYaw) {
        this.bodyYaw = bodyYaw;
    }
}
