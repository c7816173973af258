// Stand-in for Simple Voice Chat's API OpusDecoder, only what the mod calls.
package de.maxhenkel.voicechat.api.opus;

public interface OpusDecoder {
    /** Decodes one Opus packet to 16 bit PCM. */
    short[] decode(byte[] data);
}
