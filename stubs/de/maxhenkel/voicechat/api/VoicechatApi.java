// Stand-in for Simple Voice Chat's API VoicechatApi, only what the mod calls.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.opus.OpusDecoder;

public interface VoicechatApi {
    OpusDecoder createDecoder();

    Position createPosition(double x, double y, double z);

    ServerLevel fromServerLevel(Object serverLevel);
}
