/*
 * Cancels two methods of class_761 at their head so their bodies are skipped: method_22714 on
 * every call, and method_22712 only while BlindnessState reports blindness as enabled.
 */
package com.norvovio.echoblind.mixin.client;

import com.norvovio.echoblind.client.BlindnessState;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_761.class)
public class WorldRendererMixin {
   /**
    * No condition guards this cancel, so method_22714 is skipped even when blindness is turned
    * off.
    */
   @Inject(
      method = {"method_22714"},
      at = {@At("HEAD")},
      cancellable = true
   )
   private void echoblind$hideWeather(CallbackInfo ci) {
      ci.cancel();
   }

   @Inject(
      method = {"method_22712"},
      at = {@At("HEAD")},
      cancellable = true
   )
   private void echoblind$hideTargetBlockOutline(
      class_4587 matrices,
      class_4588 vertexConsumer,
      class_1297 entity,
      double cameraX,
      double cameraY,
      double cameraZ,
      class_2338 pos,
      class_2680 state,
      CallbackInfo ci
   ) {
      // With blindness off, the original method runs unchanged.
      if (BlindnessState.isEnabled()) {
         ci.cancel();
      }
   }
}
