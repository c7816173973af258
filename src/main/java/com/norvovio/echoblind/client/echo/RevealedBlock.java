/*
 * Tracks a block position with a life that tick lowers by one without a floor, and is dead at zero
 * or below. Alpha is life / 60 capped at 1, so it stays full until life drops under 60; 30 ticks
 * left gives 0.5.
 */
package com.norvovio.echoblind.client.echo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;

@Environment(EnvType.CLIENT)
public class RevealedBlock {
    private final class_2338 pos;
    private int life;

    public RevealedBlock(class_2338 pos, int life) {
        this.pos = pos;
        this.life = life;
    }

    public void tick() {
        life--;
    }

    public boolean isDead() {
        return life <= 0;
    }

    public class_2338 getPos() {
        return pos;
    }

    public float getAlpha() {
        float fade = life / 60.0F;
        return Math.min(1.0F, fade);
    }
}
