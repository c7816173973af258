// Stand-in for Simple Voice Chat's API VoicechatPlugin (the "voicechat" entrypoint type), only what the mod uses.
package de.maxhenkel.voicechat.api;

import de.maxhenkel.voicechat.api.events.EventRegistration;

public interface VoicechatPlugin {
    String getPluginId();

    default void initialize(VoicechatApi api) {
    }

    default void registerEvents(EventRegistration registration) {
    }
}
