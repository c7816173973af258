/*
 * Client-only mixin that adds a call to SoundRevealPostProcessor.renderHandPass() at the end of
 * class_757's method_3172, so that pass runs after the method's own work on every call.
 */
package com.norvovio.echoblind.mixin.client;

import com.norvovio.echoblind.client.echo.SoundRevealPostProcessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_757.class)
public class GameRendererMixin {
   @Inject(method = "method_3172", at = @At("TAIL"))
   private void echoblind$processHandLikeWorld(CallbackInfo ci) {
      SoundRevealPostProcessor.renderHandPass();
   }
}
