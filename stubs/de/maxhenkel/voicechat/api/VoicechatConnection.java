// Stand-in for Simple Voice Chat's API VoicechatConnection, only what the mod calls.
package de.maxhenkel.voicechat.api;

public interface VoicechatConnection {
    ServerPlayer getPlayer();
}
