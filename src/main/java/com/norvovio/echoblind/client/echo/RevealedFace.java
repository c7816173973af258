/*
 * Describes one face of a block that an echo revealed, with its power, colour (0.85 grey by
 * default), lifetime and four points in [0, 1) on the face. The points come from a Random seeded
 * with the packed position and the face ordinal, so the same face of the same block always gets
 * the same points. Alpha scales the remaining life fraction by power and
 * EchoConfig.FACE_ALPHA_MULTIPLIER, capped at EchoConfig.FACE_MAX_ALPHA.
 */
package com.norvovio.echoblind.client.echo;

import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

@Environment(EnvType.CLIENT)
public class RevealedFace {
    private static final int POINT_COUNT = 4;

    private final class_2338 pos;
    private final class_2350 face;

    private final float power;
    private final int maxLife;

    private final float red;
    private final float green;
    private final float blue;

    private final float[] pointU = new float[POINT_COUNT];
    private final float[] pointV = new float[POINT_COUNT];

    private int life;

    public RevealedFace(class_2338 pos, class_2350 face, int life, float power) {
        this(pos, face, life, power, 0.85F, 0.85F, 0.85F);
    }

    public RevealedFace(class_2338 pos, class_2350 face, int life, float power, float red, float green, float blue) {
        this.pos = pos;
        this.face = face;
        this.life = life;
        this.maxLife = life;
        this.power = power;
        this.red = red;
        this.green = green;
        this.blue = blue;

        // Multiplying the ordinal by 31 before the XOR gives different faces of one block
        // different seeds.
        Random random = new Random(pos.method_10063() ^ (face.ordinal() * 31L));
        for (int i = 0; i < POINT_COUNT; i++) {
            pointU[i] = random.nextFloat();
            pointV[i] = random.nextFloat();
        }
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

    public class_2350 getFace() {
        return face;
    }

    public float getRed() {
        return red;
    }

    public float getGreen() {
        return green;
    }

    public float getBlue() {
        return blue;
    }

    /**
     * Returns the internal array itself, so writes by a caller change the points this face
     * reports.
     */
    public float[] getPointU() {
        return pointU;
    }

    public float[] getPointV() {
        return pointV;
    }

    public float getAlpha() {
        // The fade falls linearly from 1 at creation to 0 at death; for example, half of maxLife
        // left with power 0.6 gives 0.3 × the multiplier before the cap.
        float fade = life / (float) maxLife;
        return Math.min(EchoConfig.FACE_MAX_ALPHA, fade * power * EchoConfig.FACE_ALPHA_MULTIPLIER);
    }
}
