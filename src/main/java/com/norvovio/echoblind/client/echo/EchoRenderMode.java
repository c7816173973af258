/*
 * Two echo display modes. next cycles through them in declaration order, wrapping from the last
 * back to the first.
 */
package com.norvovio.echoblind.client.echo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum EchoRenderMode {
    POINTS,

    SOUND_REVEAL;


    public EchoRenderMode next() {
        EchoRenderMode[] values = values();
        return values[(ordinal() + 1) % values.length];
    }
}
