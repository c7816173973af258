// Stand-in for Fabric API's WorldRenderContext: what one frame hands to the world render events.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;

import org.joml.Matrix4f;

public record WorldRenderContext(class_4587 matrixStack, Matrix4f projectionMatrix, class_4184 camera, float tickDelta) {
}
