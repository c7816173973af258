/*
 * Tracks entities revealed by echoes, keyed by entity id, each with an 80-tick reveal. Every
 * client tick looks up each entity in the current world, ticks its entry and drops entries that
 * have ended or whose entity is gone.
 */
package com.norvovio.echoblind.client.echo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1297;

@Environment(EnvType.CLIENT)
public class EchoEntityRevealManager {
    /**
     * Keying by id means revealing the same entity again replaces its entry and restarts its time.
     */
    private static final Map<Integer, RevealedEntity> ENTITIES = new HashMap<>();

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // With no world loaded the entries are neither aged nor removed.
            if (client.field_1687 == null) {
                return;
            }

            Iterator<RevealedEntity> iterator = ENTITIES.values().iterator();

            while (iterator.hasNext()) {
                RevealedEntity revealed = iterator.next();

                class_1297 entity =
                        client.field_1687.method_8469(revealed.getEntityId());

                // The entry is ticked even when the lookup returned null, and only removed
                // afterwards.
                revealed.tick(entity);

                if (revealed.isDead() || entity == null) {
                    iterator.remove();
                }
            }
        });
    }

    public static void reveal(class_1297 entity) {
        ENTITIES.put(
                entity.method_5628(),
                new RevealedEntity(entity, 80)
        );
    }

    public static Iterable<RevealedEntity> getEntities() {
        // Returns the live map view, so callers see removals from later ticks.
        return ENTITIES.values();
    }
}
