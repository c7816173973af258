/*
 * Holds the current echo render mode in one static field, starting at SOUND_REVEAL. nextMode
 * advances it and logs the new value.
 */
package com.norvovio.echoblind.client.echo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client-side runtime settings for echo visualization.
 */
@Environment(EnvType.CLIENT)
public class EchoRenderSettings {
    public static final double HYBRID_DISTANCE = 6.0;

    private static EchoRenderMode mode = EchoRenderMode.SOUND_REVEAL;

    public static EchoRenderMode getMode() {
        return mode;
    }

    public static void nextMode() {
        mode = mode.next();
        System.out.println("[EchoBlind] Echo render mode: " + mode);
    }
}
