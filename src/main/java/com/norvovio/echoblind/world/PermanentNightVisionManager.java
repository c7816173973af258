/*
 * At the end of every server tick, each online player gets status effect class_1294.field_5925 for
 * 400 ticks at amplifier 0 whenever they lack it or its current instance reports 200 or less from
 * method_5584.
 */
package com.norvovio.echoblind.world;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_3222;

public final class PermanentNightVisionManager {
    private static final int EFFECT_DURATION_TICKS = 400;
    private static final int REFRESH_THRESHOLD_TICKS = 200;

    private PermanentNightVisionManager() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (class_3222 player : server.method_3760().method_14571()) {
                class_1293 current = player.method_6112(class_1294.field_5925);

                // Example: a value of 201 leaves the effect alone, while 200 replaces it with a
                // new 400-tick instance.
                if (current == null || current.method_5584() <= REFRESH_THRESHOLD_TICKS) {
                    player.method_6092(new class_1293(
                        class_1294.field_5925,
                        EFFECT_DURATION_TICKS,
                        0,
                        true,
                        false,
                        false
                    ));
                }
            }
        });
    }
}
