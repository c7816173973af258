/*
 * Holds the state of one expanding ring. Its radius starts small, grows by expansionSpeed each
 * tick and stops at maxRadius, while life counts down from maxLife. getStrength scales power by a
 * fade-in over the first 22% of maxRadius (at least 1 block) and by a fade-out over roughly the
 * last 36% of life, and clamps the result to [0, 1]. Softness grows with the radius between 1 and
 * 4.
 */
package com.norvovio.echoblind.client.echo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;

/**
 * Passive sound-based information pulse.
 */
@Environment(EnvType.CLIENT)
public final class SoundReveal {
    private final class_243 origin;
    private final float maxRadius;
    private final float expansionSpeed;
    private final float power;
    private final int maxLife;

    /**
     * If true, this reveal is an ore pulse, which starts with a larger initial radius.
     */
    private final boolean orePulse;

    private float radius;
    private int life;

    public SoundReveal(class_243 origin, float maxRadius, float expansionSpeed, float power, int life) {
        this(origin, maxRadius, expansionSpeed, power, life, false);
    }

    public SoundReveal(class_243 origin, float maxRadius, float expansionSpeed, float power, int life, boolean orePulse) {
        this.origin = origin;
        this.maxRadius = maxRadius;
        this.expansionSpeed = expansionSpeed;
        this.power = power;
        // A floor of 1 keeps the life fraction in getStrength from dividing by zero.
        this.maxLife = Math.max(1, life);
        this.life = this.maxLife;
        this.orePulse = orePulse;
        // A non-ore start of 0.75 can exceed a smaller maxRadius until the first tick clamps it
        // down.
        this.radius = orePulse ? Math.min(1.2F, maxRadius) : 0.75F;
    }

    public void tick() {
        radius = Math.min(maxRadius, radius + expansionSpeed);
        life--;
    }

    public boolean isDead() {
        return life <= 0;
    }

    public class_243 getOrigin() {
        return origin;
    }

    public float getRadius() {
        return radius;
    }

    public float getMaxRadius() {
        return maxRadius;
    }

    public float getStrength() {
        float remaining = Math.max(0.0F, (float) life / maxLife);
        // The divisor is 22% of maxRadius but never below 1. Example: maxRadius 20 gives 4.4, so
        // radius 2.2 gives 0.5. For maxRadius 3 the divisor is 1.
        float fadeIn = Math.min(1.0F, radius / Math.max(1.0F, maxRadius * 0.22F));
        // Stays at 1 until under 1/2.8 (about 36%) of life remains. Example: 20 of 100 ticks left
        // gives 0.56.
        float fadeOut = Math.min(1.0F, remaining * 2.8F);
        // The clamp matters because power itself is not bounded by the constructor.
        return Math.min(1.0F, Math.max(0.0F, power * fadeIn * fadeOut));
    }

    public boolean isOrePulse() {
        return orePulse;
    }

    /**
     * Example: radius 10 gives 2.0, radius 5 or less gives 1, and 20 or more gives 4.
     */
    public float getSoftness() {
        // Larger pulses get slightly softer rims.
        return Math.max(1.0F, Math.min(4.0F, radius * 0.20F));
    }
}
