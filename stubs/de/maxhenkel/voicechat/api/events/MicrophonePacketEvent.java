// Stand-in for Simple Voice Chat's API MicrophonePacketEvent (a microphone packet arrived at the server),
// only what the mod calls (inherited from PacketEvent and ServerEvent in the real API).
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

public interface MicrophonePacketEvent {
    VoicechatServerApi getVoicechat();

    MicrophonePacket getPacket();

    /** The sender's connection, or null when no player sent it. */
    VoicechatConnection getSenderConnection();
}
