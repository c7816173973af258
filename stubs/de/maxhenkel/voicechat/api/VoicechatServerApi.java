// Stand-in for Simple Voice Chat's API VoicechatServerApi, only what the mod calls.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.audiochannel.LocationalAudioChannel;

import java.util.UUID;

public interface VoicechatServerApi extends VoicechatApi {
    LocationalAudioChannel createLocationalAudioChannel(UUID channelId, ServerLevel level, Position initialPosition);
}
