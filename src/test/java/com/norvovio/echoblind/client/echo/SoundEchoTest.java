/*
 * Checks that sounds played through TestHost.sound become EchoPulse entries in EchoManager, with
 * radius, speed and power set by the kind of sound and scaled by a linear distance falloff, and
 * that a break also adds a SoundReveal. play sends one sound to (2.5, 64.5, 0.5) and returns the
 * newest pulse only if the list grew. So null means the sound was turned away, by a cooldown, by
 * range or by a full list. Ticks advance the clock that the cooldowns count against.
 */
package com.norvovio.echoblind.client.echo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvovio.echoblind.TestHost;

import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_3419;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Sounds played through the game's SoundSystem become echo pulses (SoundSystemMixin). */
class SoundEchoTest {
    /**
     * The distance the expected powers assume, from a 2 by 0.5 offset: sqrt(4.25) ≈ 2.062 blocks.
     */
    private static final double DISTANCE = Math.sqrt(2.0 * 2.0 + 0.5 * 0.5);
    /**
     * A linear falloff that would reach 0 at 48 blocks; here it is 1 - 2.062 / 48 ≈ 0.957.
     */
    private static final float FALLOFF = (float) (1.0 - DISTANCE / 48.0);

    @BeforeEach
    void fresh() {
        TestHost.freshWorld();
    }

    private static EchoPulse play(String path, class_3419 category, float volume) {
        int before = EchoManager.getPulses().size();
        TestHost.sound(path, category, volume, 2.5, 64.5, 0.5);
        List<EchoPulse> pulses = EchoManager.getPulses();
        return pulses.size() > before ? pulses.get(pulses.size() - 1) : null;
    }

    /**
     * Compares with a 1e-4 tolerance because the expected values are float products.
     */
    private static void assertPulse(EchoPulse pulse, float radius, float speed, float power) {
        assertEquals(radius, pulse.getMaxRadius(), 1.0e-4F);
        assertEquals(speed, pulse.getSpeed(), 1.0e-4F);
        assertEquals(power, pulse.getPower(), 1.0e-4F);
    }

    @Test
    void blockBreakSoundBecomesAPulseWithASoundReveal() {
        EchoPulse pulse = play("block.stone.break", class_3419.field_15245, 1.0F);
        assertPulse(pulse, 27.0F, 1.10F, 0.68F * FALLOFF);
        class_243 origin = pulse.getOrigin();
        assertEquals(2.5, origin.field_1352);
        assertEquals(1, SoundRevealManager.getReveals().size());
    }

    @Test
    void eachKindOfSoundGetsItsOwnPowerRadiusAndSpeed() {
        assertPulse(play("block.stone.place", class_3419.field_15245, 1.0F), 24.0F, 1.12F, 0.75F * FALLOFF);
        // Eleven ticks between sounds at the same spot let both the global cooldown and the
        // 10-tick per-block cooldown run out.
        TestHost.ticks(11);
        // A quiet footstep is held at the 0.50 floor.
        assertPulse(play("block.stone.step", class_3419.field_15248, 0.1F), 21.5F, 1.175F, 0.5F);
        TestHost.ticks(11);
        // Any other sound: power 0.85 × 0.957 ≈ 0.814, radius 6 + 22 × 0.814 ≈ 23.9, speed 0.55 +
        // 0.65 × 0.814 ≈ 1.079.
        float other = 0.85F * FALLOFF;
        assertPulse(play("entity.cow.ambient", class_3419.field_15254, 1.0F), 6.0F + other * 22.0F, 0.55F + other * 0.65F, other);
        TestHost.ticks(11);
        // Rain also scales with volume: 0.2 × 0.55 × 0.957 ≈ 0.105 is under the 0.12 floor, so
        // power is 0.12, radius 8.64 and speed 0.628.
        float weather = Math.max(0.12F, 0.2F * 0.55F * FALLOFF);
        assertPulse(play("weather.rain", class_3419.field_15252, 0.2F), 6.0F + weather * 22.0F, 0.55F + weather * 0.65F, weather);
        TestHost.ticks(11);
        // A hit counts as a break before the place fragment is looked at.
        assertPulse(play("block.wood.hit.place", class_3419.field_15245, 1.0F), 27.0F, 1.10F, 0.68F * FALLOFF);
    }

    @Test
    void cooldownsHoldAndRejectedSoundsDoNotRefreshThem() {
        play("block.stone.break", class_3419.field_15245, 1.0F);
        TestHost.ticks(2);
        // Two ticks after the break, the global cooldown still rejects the cow.
        assertEquals(null, play("entity.cow.ambient", class_3419.field_15254, 1.0F));
        TestHost.ticks(1);
        // Global cooldown over, but the same block waits 10 ticks.
        assertEquals(null, play("entity.cow.ambient", class_3419.field_15254, 1.0F));
        TestHost.ticks(7);
        // Tick 10 after the break is accepted, so the two rejected cow sounds did not restart the
        // block's wait.
        assertTrue(play("entity.cow.ambient", class_3419.field_15254, 1.0F) != null);
        // Footsteps wait 1 tick globally and 3 at a block.
        TestHost.ticks(10);
        // A footstep ten ticks after the cow goes through; two ticks later it is short of its
        // 3-tick block wait, and three ticks later it is enough.
        assertTrue(play("block.stone.step", class_3419.field_15248, 1.0F) != null);
        TestHost.ticks(2);
        assertEquals(null, play("block.stone.step", class_3419.field_15248, 1.0F));
        TestHost.ticks(1);
        assertTrue(play("block.stone.step", class_3419.field_15248, 1.0F) != null);

        // In a world joined later with an earlier time, the earlier world's cooldowns do not hold.
        TestHost.freshWorld();
        TestHost.world().setTime(1000L);
        assertTrue(play("block.stone.step", class_3419.field_15248, 1.0F) != null);
    }

    @Test
    void farSoundsAndAFullPulseListGiveNoPulse() {
        // Called directly rather than through play, to place the sound far off at x 49, where no
        // pulse is added.
        TestHost.sound("block.stone.break", class_3419.field_15245, 1.0F, 49.0, 64.0, 0.5);
        assertEquals(0, EchoManager.getPulses().size());
        // Twelve hand-made pulses fill the list, so even a near, loud break then adds none.
        for (int i = 0; i < 12; i++) {
            EchoManager.getPulses().add(new EchoPulse(new class_243(0, 64, 0), 40.0F, 0.01F, 0.1F));
        }
        assertEquals(null, play("block.stone.break", class_3419.field_15245, 1.0F));
    }
}
