/*
 * Turns the local player's microphone input into echo pulses. After the voice chat processor's
 * processInternal returns true outside test mode, the frame's loudness is measured. A task on the
 * client's executor then applies a cooldown kept in one static field shared by every instance. If
 * the cooldown passes, the task adds an EchoPulse at the player's position, with radius and
 * strength that grow with loudness.
 */
package com.norvovio.echoblind.mixin.client;

import com.norvovio.echoblind.client.echo.EchoConfig;
import com.norvovio.echoblind.client.echo.EchoManager;
import com.norvovio.echoblind.client.echo.EchoModSettings;
import com.norvovio.echoblind.client.echo.EchoPulse;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_243;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(
   targets = {"de/maxhenkel/voicechat/voice/client/VoiceMicrophoneProcessor"}
)
public class VoiceMicrophoneProcessorMixin {
   // Starts far in the past so the first voice activation always passes the cooldown.
   private static long echoblind$lastVoiceEchoTime = -9999L;

   @Inject(
      method = {"processInternal([SZ)Z"},
      at = {@At("RETURN")}
   )
   private void echoblind$onVoiceActivation(short[] audio, boolean testing, CallbackInfoReturnable<Boolean> cir) {
      // Test frames are skipped, so testing the microphone never creates pulses.
      if (!testing) {
         if (cir.getReturnValue()) {
            float loudness = calculateLoudness(audio);
            class_310 mc = class_310.method_1551();
            // Player and world are checked here and again inside the task, because either may be
            // gone by the time the scheduled task runs.
            if (mc != null && mc.field_1724 != null && mc.field_1687 != null) {
               mc.execute(() -> {
                  if (mc.field_1724 != null && mc.field_1687 != null) {
                     long now = mc.field_1687.method_8510();
                     // A time ahead of this world's was stamped in a world left since.
                     if (echoblind$lastVoiceEchoTime > now) {
                        echoblind$lastVoiceEchoTime = -9999L;
                     }

                     // Example: with the last pulse stamped at 100 and a cooldown of 20, a frame
                     // at 115 is ignored, while one at 120 passes and becomes the new stamp.
                     if (now - echoblind$lastVoiceEchoTime >= EchoConfig.VOICE_COOLDOWN_TICKS) {
                        echoblind$lastVoiceEchoTime = now;
                        // Loudness is in [0, 1], so radius stays in 5..18 times the voice scale
                        // (1 by default) and strength in 0.25..0.9. For example, loudness 0.5
                        // gives radius 11.5 and strength 0.575 at the default scale.
                        float radius = lerp(EchoConfig.VOICE_MIN_RADIUS, EchoConfig.VOICE_MAX_RADIUS, loudness) * EchoModSettings.getVoiceScale();
                        float strength = lerp(EchoConfig.VOICE_MIN_POWER, EchoConfig.VOICE_MAX_POWER, loudness);
                        class_243 pos = mc.field_1724.method_19538();
                        EchoManager.addPulse(new EchoPulse(pos, radius, EchoConfig.VOICE_SPEED, strength));
                     }
                  }
               });
            }
         }
      }
   }

   // Root mean square of the samples scaled to [-1, 1), multiplied by 8 and clamped to [0, 1]; for
   // example an RMS of 0.05 gives 0.4, and any RMS of 0.125 or more gives 1. Null or empty input
   // gives 0.
   private static float calculateLoudness(short[] audio) {
      if (audio != null && audio.length != 0) {
         double sum = 0.0;

         for (short sample : audio) {
            double s = sample / 32768.0;
            sum += s * s;
         }

         double rms = Math.sqrt(sum / audio.length);
         float boosted = (float)(rms * 8.0);
         if (boosted < 0.0F) {
            boosted = 0.0F;
         }

         if (boosted > 1.0F) {
            boosted = 1.0F;
         }

         return boosted;
      } else {
         return 0.0F;
      }
   }

   // Linear blend: t of 0 yields a, t of 1 yields b, and values between scale evenly.
   private static float lerp(float a, float b, float t) {
      return a + (b - a) * t;
   }
}
