/*
 * State of one expanding echo sphere. The radius starts at 0 and grows by speed each tick, a scan
 * is due after each full block of growth, and the pulse is finished once the radius reaches
 * maxRadius.
 */
package com.norvovio.echoblind.client.echo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;

@Environment(EnvType.CLIENT)
public class EchoPulse {
    private final class_243 origin;
    private final float maxRadius;
    private final float speed;
    private final float power;

    private float radius;
    /**
     * The sentinel -1 makes the first tick always due for a scan.
     */
    private float lastScannedRadius = -1.0f;

    public EchoPulse(class_243 origin, float maxRadius, float speed, float power) {
        this.origin = origin;
        this.maxRadius = maxRadius;
        this.speed = speed;
        this.power = power;
        this.radius = 0.0f;
    }

    public void tick() {
        radius += speed;
    }

    public boolean shouldScan() {
        // Compares against the radius at the last scan, not the previous tick. Slow pulses
        // therefore scan every few ticks.
        return Math.abs(radius - lastScannedRadius) >= 1.0f;
    }

    public void markScanned() {
        lastScannedRadius = radius;
    }

    public boolean isFinished() {
        // With radius 15 and speed 1.5, the pulse finishes after 10 ticks.
        return radius >= maxRadius;
    }

    public class_243 getOrigin() {
        return origin;
    }

    public float getRadius() {
        return radius;
    }

    public float getPower() {
        return power;
    }

    public float getMaxRadius() {
        return maxRadius;
    }

    public float getSpeed() {
        return speed;
    }
}
