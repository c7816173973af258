/*
 * Runs at the end of each client tick while the options binding field_1886 is held. If the
 * crosshair targets a block whose position is now air, it drops every revealed face at that
 * position.
 */
package com.norvovio.echoblind.client.echo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_3965;

@Environment(EnvType.CLIENT)
public class EchoBlockBreakHandler {
    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Skips the tick until a player, a world and the interaction object all exist.
            if (client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) {
                return;
            }

            if (!client.field_1690.field_1886.method_1434()) {
                return;
            }

            class_239 hit = client.field_1765;
            if (hit instanceof class_3965 blockHit) {
                class_2338 pos = blockHit.method_17777();

                // The targeted position already reads as air, which means the block there is gone,
                // so its echo outline is removed.
                if (client.field_1687.method_8320(pos).method_26215()) {
                    EchoRevealManager.removeBlock(pos);
                }
            }
        });
    }
}
