// Stand-in for Simple Voice Chat's client microphone processor: processInternal decides whether a captured
// frame goes out (here plainly: its RMS reaches a fixed threshold), and the stand-in Mixin applier runs the
// mixins aimed at it at RETURN.
package de.maxhenkel.voicechat.voice.client;

import net.fabricmc.loader.impl.Mixins;

public class VoiceMicrophoneProcessor {
    /** The RMS, of samples scaled to [-1, 1), a frame needs to go out. */
    public static final double ACTIVATION_LEVEL = 0.02;

    /** Whether the frame goes out; testing is the microphone test, where nothing is sent. */
    public boolean processInternal(short[] audio, boolean testing) {
        double sum = 0.0;
        for (short sample : audio) {
            sum += (sample / 32768.0) * (sample / 32768.0);
        }
        boolean result = audio.length > 0 && Math.sqrt(sum / audio.length) >= ACTIVATION_LEVEL;
        return Mixins.runReturnable(VoiceMicrophoneProcessor.class, "processInternal", "RETURN", result, audio, testing).getReturnValue();
    }
}
