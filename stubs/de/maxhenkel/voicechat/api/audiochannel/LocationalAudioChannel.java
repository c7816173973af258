// Stand-in for Simple Voice Chat's API LocationalAudioChannel, only what the mod calls (send and flush come
// from AudioChannel in the real API).
package de.maxhenkel.voicechat.api.audiochannel;

import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

public interface LocationalAudioChannel {
    void setDistance(float distance);

    void send(MicrophonePacket packet);

    void flush();
}
