/*
 * Static tuning constants for the echo effect, covering manual pulse size, speed and power, scan
 * shell and block limits, reveal lifetime and fading, sound and voice pulse limits, and draw
 * thicknesses.
 */
package com.norvovio.echoblind.client.echo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class EchoConfig {
    public static final float MANUAL_RADIUS = 15.0f;
    public static final float MANUAL_SPEED = 1.5f;
    public static final float MANUAL_POWER = 1.0f;

    public static final double SHELL_THICKNESS = 0.75;
    public static final int MAX_BLOCKS_PER_SCAN = 300;

    /**
     * Face lifetime in ticks is base plus power times this share, times the duration scale. Power
     * 1 at scale 1 gives 100 ticks.
     */
    public static final int FACE_BASE_LIFE = 30;
    public static final int FACE_POWER_LIFE = 70;

    public static final float FACE_MAX_ALPHA = 0.90f;
    public static final float FACE_ALPHA_MULTIPLIER = 1.35f;

    public static final float BRIGHT_DISTANCE = 6.0f;
    public static final float FADE_START_DISTANCE = 8.0f;
    public static final float MIN_DISTANCE_ALPHA = 0.18f;

    public static final double MAX_SOUND_DISTANCE = 48.0;
    public static final int GLOBAL_SOUND_COOLDOWN_TICKS = 3;
    public static final int POSITION_SOUND_COOLDOWN_TICKS = 10;
    public static final int MAX_PULSES_FROM_SOUNDS = 8;

    public static final double FACE_THICKNESS = 0.01;

    public static final double WAVE_THICKNESS = 0.035;
    public static final int WAVE_SEGMENTS = 96;

    public static final float VOICE_MIN_RADIUS = 5.0f;
    public static final float VOICE_MAX_RADIUS = 18.0f;
    public static final float VOICE_MIN_POWER = 0.25f;
    public static final float VOICE_MAX_POWER = 0.90f;
    public static final float VOICE_SPEED = 0.80f;
    public static final int VOICE_COOLDOWN_TICKS = 8;
}
