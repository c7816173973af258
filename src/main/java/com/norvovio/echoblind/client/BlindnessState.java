package com.norvovio.echoblind.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Whether the player is blind. The mod is about a blind player, so blindness starts enabled.
 */
@Environment(EnvType.CLIENT)
public final class BlindnessState {
    private static boolean enabled = true;

    private BlindnessState() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
