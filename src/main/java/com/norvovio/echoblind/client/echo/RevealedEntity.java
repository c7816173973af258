/*
 * Records an entity by its id, with a countdown life and a hostility flag that is fixed when the
 * record is created. The colour getters return a red tint for hostile entities and a green tint
 * for others. Alpha is life / 60 capped at 0.9.
 */
package com.norvovio.echoblind.client.echo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1588;

@Environment(EnvType.CLIENT)
public class RevealedEntity {
    private final int entityId;
    private int life;
    private final boolean hostile;

    public RevealedEntity(class_1297 entity, int life) {
        // Only the id is kept, so callers must look the entity up again to use it.
        this.entityId = entity.method_5628();
        this.life = life;
        // Taken once, from whether the entity is a class_1588. A later change in the entity does
        // not affect the colour.
        this.hostile = entity instanceof class_1588;
    }

    /**
     * The entity argument is not read; only the countdown moves.
     */
    public void tick(class_1297 entity) {
        life--;
    }

    public boolean isDead() {
        return life <= 0;
    }

    public int getEntityId() {
        return entityId;
    }

    public float getRed() {
        return hostile ? 1.0F : 0.2F;
    }

    public float getGreen() {
        return hostile ? 0.15F : 1.0F;
    }

    public float getBlue() {
        return hostile ? 0.15F : 0.25F;
    }

    public float getAlpha() {
        // Example: 30 ticks left gives 0.5, and any life of 54 or more gives the 0.9 cap.
        return Math.min(0.9F, life / 60.0F);
    }
}
