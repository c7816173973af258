/*
 * Checks SoundRevealManager and SoundReveal together. It covers an ore pulse's small reveal and
 * the point-in-reveal query, and the cap of eight reveals, which drops the oldest first. It also
 * covers how a pulse's radius and power size a reveal, how its life follows radius, speed, power
 * and the duration scale, and how its strength fades in and out over that life.
 */
package com.norvovio.echoblind.client.echo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvovio.echoblind.TestHost;

import net.minecraft.class_243;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The public sound reveal queries, with the reveal radius, life and strength rules. */
class SoundRevealTest {
    private static final class_243 ORIGIN = new class_243(0, 64, 0);

    @BeforeEach
    void fresh() {
        TestHost.freshWorld();
    }

    private static SoundReveal last() {
        return SoundRevealManager.getReveals().get(SoundRevealManager.getReveals().size() - 1);
    }

    @Test
    void orePulsesRevealedPointsAndTheEightRevealCap() {
        SoundRevealManager.addOrePulse(ORIGIN, 10);
        assertEquals(1.2F, last().getRadius());
        assertTrue(last().isOrePulse());
        // A point 1 block from the origin lies inside the 1.2 radius, while one 1.3 away lies
        // outside.
        assertTrue(SoundRevealManager.isPositionRevealed(new class_243(1, 64, 0)));
        assertFalse(SoundRevealManager.isPositionRevealed(new class_243(1.3, 64, 0)));
        TestHost.ticks(49);
        assertEquals(1, SoundRevealManager.getReveals().size());

        // Eight more reveals make nine, and the cap of eight drops the oldest, the ore pulse, so
        // the first one left sits at x 1.
        for (int i = 1; i <= 8; i++) {
            SoundRevealManager.add(new class_243(i, 0, 0), 20.0F, 1.0F, 1.0F);
        }
        assertEquals(8, SoundRevealManager.getReveals().size());
        assertEquals(1.0, SoundRevealManager.getReveals().get(0).getOrigin().field_1352);
        SoundRevealManager.clear();
        assertTrue(SoundRevealManager.getReveals().isEmpty());
    }

    @Test
    void weakOrSmallPulsesGiveSmallRevealsAndLifeFollowsRadiusSpeedAndPower() {
        SoundRevealManager.add(ORIGIN, 50.0F, 1.0F, 1.0F);
        assertEquals(36.0F, last().getMaxRadius());
        SoundRevealManager.add(ORIGIN, 50.0F, 1.0F, 0.5F);
        // Half the power cuts the reveal to 7.6, well below half of 36, so weak pulses give much
        // smaller reveals.
        assertEquals(7.6F, last().getMaxRadius(), 1.0e-6F);
        SoundRevealManager.add(ORIGIN, 5.0F, 1.0F, 1.0F);
        assertEquals(3.0F, last().getMaxRadius());

        // Radius 36 at speed 0.75 takes 48 ticks; life is 48 + 34 + 18 = 100.
        SoundRevealManager.clear();
        SoundRevealManager.add(ORIGIN, 36.0F, 1.0F, 1.0F);
        // The reveal is still listed at tick 99 and gone at tick 100, the end of its 100-tick
        // life.
        TestHost.ticks(99);
        assertEquals(1, SoundRevealManager.getReveals().size());
        TestHost.ticks(1);
        assertTrue(SoundRevealManager.getReveals().isEmpty());

        // The scale is read when the reveal is added, so finally resets it at once; the life
        // doubles to 200, and the reveal outlives 199 ticks.
        EchoModSettings.setRevealDurationScale(2.0F);
        try {
            SoundRevealManager.add(ORIGIN, 36.0F, 1.0F, 1.0F);
        } finally {
            EchoModSettings.setRevealDurationScale(1.0F);
        }
        TestHost.ticks(199);
        assertEquals(1, SoundRevealManager.getReveals().size());
    }

    @Test
    void strengthFadesInWithRadiusAndOutOverTheLastPartOfLife() {
        // With power 0.8, the starting strength is 0.8 × 0.75 / 4.4 ≈ 0.136 while the radius is
        // still small.
        SoundReveal reveal = new SoundReveal(ORIGIN, 20.0F, 1.0F, 0.8F, 100);
        assertEquals(0.8F * 0.75F / 4.4F, reveal.getStrength(), 1.0e-5F);
        for (int i = 0; i < 60; i++) {
            reveal.tick();
        }
        // By tick 60 the strength has reached the full power of 0.8.
        assertEquals(0.8F, reveal.getStrength(), 1.0e-5F);
        for (int i = 0; i < 30; i++) {
            reveal.tick();
        }
        // With 10 of 100 ticks left, the fade-out gives 0.8 × 0.1 × 2.8 = 0.224.
        assertEquals(0.8F * 0.1F * 2.8F, reveal.getStrength(), 1.0e-5F);
        // Ten ticks of life remain, so the reveal is not yet dead.
        assertFalse(reveal.isDead());
    }
}
