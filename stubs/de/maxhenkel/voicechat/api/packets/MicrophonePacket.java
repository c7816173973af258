// Stand-in for Simple Voice Chat's API MicrophonePacket, only what the mod calls.
package de.maxhenkel.voicechat.api.packets;

public interface MicrophonePacket {
    byte[] getOpusEncodedData();
}
