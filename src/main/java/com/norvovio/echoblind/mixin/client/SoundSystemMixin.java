/*
 * Client-only hook that passes every sound given to class_1140's method_4854 on to
 * SoundEchoHandler.onSoundPlayed once the method body has finished, leaving the original behaviour
 * as it was and keeping no state of its own.
 */
package com.norvovio.echoblind.mixin.client;

import com.norvovio.echoblind.client.echo.SoundEchoHandler;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_1140;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_1140.class)
public class SoundSystemMixin {
   @Inject(
      method = {"method_4854"},
      at = {@At("TAIL")}
   )
   private void echoblind$onSoundPlayed(class_1113 sound, CallbackInfo ci) {
      SoundEchoHandler.onSoundPlayed(sound);
   }
}
