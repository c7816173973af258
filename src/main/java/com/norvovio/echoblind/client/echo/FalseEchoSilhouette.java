/*
 * Holds a fixed position, yaw and pose for one silhouette, plus a life that counts down to zero.
 * The pose is picked from a Random seeded with the bit patterns of the coordinates and yaw XORed
 * together, so the same position and yaw always give the same pose. Alpha fades in a straight line
 * from 0.75 at full life to 0.
 */
package com.norvovio.echoblind.client.echo;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;

@Environment(EnvType.CLIENT)
public class FalseEchoSilhouette {

    private final class_243 position;
    private final float yaw;
    private final Pose pose;

    private final int maxLife;
    private int life;

    @Environment(EnvType.CLIENT)
    public enum Pose {
        IDLE,
        WALKING,
        RUNNING,
        LEANING,
        REACHING,
        CROUCHING
    }

    public FalseEchoSilhouette(class_243 position, float yaw, int life) {
        this.position = position;
        this.yaw = yaw;
        this.life = life;
        this.maxLife = life;
        Random random = new Random(
                Double.doubleToLongBits(position.field_1352)
                        ^ Double.doubleToLongBits(position.field_1351)
                        ^ Double.doubleToLongBits(position.field_1350)
                        ^ Float.floatToIntBits(yaw)
        );
        // Uniform pick over all six Pose values from the seeded generator.
        this.pose = Pose.values()[random.nextInt(Pose.values().length)];
    }

    public void tick() {
        // Clamps at zero, so extra ticks after death leave life at 0 and alpha at 0.
        if (life > 0) {
            life--;
        }
    }

    public boolean isDead() {
        return life <= 0;
    }

    public class_243 getPosition() {
        return position;
    }

    /**
     * Returns the same vector as getPosition.
     */
    public class_243 getPos() {
        return position;
    }

    public float getYaw() {
        return yaw;
    }

    public Pose getPose() {
        return pose;
    }

    public float getAlpha() {
        // Very pale, temporary, suspicious.
        float fade = (float) life / maxLife;
        // Example: 35 of 70 ticks left gives 0.5 × 0.75 = 0.375.
        return fade * 0.75F;
    }

    public int getLife() {
        return life;
    }

    public int getMaxLife() {
        return maxLife;
    }
}
