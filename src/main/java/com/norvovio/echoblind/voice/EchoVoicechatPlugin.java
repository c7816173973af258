/*
 * Voice chat plugin with the id "echoblind" that logs once on initialize and forwards every
 * microphone packet event, together with the API instance the event carries, to
 * CaveVoiceEchoManager.
 */
package com.norvovio.echoblind.voice;

import com.norvovio.echoblind.voicechat.CaveVoiceEchoManager;

import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class EchoVoicechatPlugin implements VoicechatPlugin {
   @Override
   public String getPluginId() {
      return "echoblind";
   }

   @Override
   public void initialize(VoicechatApi api) {
      System.out.println("[ECHOBLIND] Voice Chat API loaded");
   }

   @Override
   public void registerEvents(EventRegistration registration) {
      // The handler returns early unless that API is a VoicechatServerApi, so only events that
      // carry the server-side API lead to echoes.
      registration.registerEvent(MicrophonePacketEvent.class, event -> CaveVoiceEchoManager.handleMicrophonePacket(event.getVoicechat(), event));
   }
}
