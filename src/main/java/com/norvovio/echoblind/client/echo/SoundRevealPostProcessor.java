/*
 * Redraws the world through a custom core shader while BlindnessState is enabled and the render
 * mode is SOUND_REVEAL. register() stores the loaded shader and hooks render at
 * WorldRenderEvents.LAST. render copies the main framebuffer into snapshot, binds it as the
 * shader's samplers, uploads camera, colour and reveal uniforms, draws a full-screen quad back
 * into main, and then saves the result into processedWorld. renderHandPass runs the same pass with
 * HandPass 1 and reads processedWorld as its previous input, so it sees whatever the latest render
 * call stored. The shader and both framebuffers are shared static state; the framebuffers are
 * created lazily and resized to match main.
 */
package com.norvovio.echoblind.client.echo;

import com.norvovio.echoblind.client.BlindnessState;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_243;
import net.minecraft.class_276;
import net.minecraft.class_284;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5944;
import net.minecraft.class_6367;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL30;

@Environment(EnvType.CLIENT)
public final class SoundRevealPostProcessor {
    /**
     * This must match the RevealSphereN and RevealParamsN uniform slots. Unused slots are left
     * cleared.
     */
    private static final int MAX_REVEALS = SoundRevealManager.MAX_REVEALS;

    /**
     * Filled in by the registration callback; both passes return early while it is null.
     */
    private static class_5944 shader;
    /**
     * Copy of main's colour and depth, taken before each draw, because the shader samples it while
     * writing into main.
     */
    private static class_6367 snapshot;
    /**
     * World image as left after render's draw; the hand pass samples its colour and depth.
     */
    private static class_6367 processedWorld;

    private SoundRevealPostProcessor() {
    }

    public static void register() {
        // The vertex format given here, class_290.field_1592, is the same one drawFullscreen
        // builds its quad with, so the two must agree.
        CoreShaderRegistrationCallback.EVENT.register(context -> context.register(
                new class_2960("echoblind", "sound_reveal"),
                class_290.field_1592,
                loaded -> shader = loaded
        ));

        WorldRenderEvents.LAST.register(SoundRevealPostProcessor::render);
    }

    private static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        if ((client.field_1687 == null) || (client.field_1724 == null) || (shader == null)) {
            return;
        }

        if (!BlindnessState.isEnabled() || (EchoRenderSettings.getMode() != EchoRenderMode.SOUND_REVEAL)) {
            return;
        }

        class_276 main = client.method_1522();

        // Creates both targets on first use and resizes them when main changes size; the null
        // check that follows guards the rest of the pass.
        ensureFramebuffers(main);
        if ((snapshot == null) || (processedWorld == null)) {
            return;
        }

        // The copy comes first so that the shader reads a frozen copy of the frame while main is
        // bound as the draw target.
        copyMainFramebuffer(main, snapshot);
        main.method_1235(false);

        shader.method_34583("DiffuseSampler", snapshot.method_30277());
        shader.method_34583("DepthSampler", snapshot.method_30278());
        // In the world pass the previous input is the snapshot itself, that is, the current frame.
        shader.method_34583("PreviousSampler", snapshot.method_30277());

        Matrix4f view = new Matrix4f(context.matrixStack().method_23760().method_23761());
        Matrix4f projection = new Matrix4f(context.projectionMatrix());
        // JOML's mul(view, dest) gives projection × view; the inverse maps clip-space positions
        // back through both matrices.
        Matrix4f inverseViewProjection = projection.mul(view, new Matrix4f()).invert();

        setMatrix("InverseViewProjection", inverseViewProjection);
        class_243 cameraPos = context.camera().method_19326();
        setVec3("CameraPosition", (float) cameraPos.field_1352, (float) cameraPos.field_1351, (float) cameraPos.field_1350);
        setVec2("ScreenSize", main.field_1480, main.field_1477);
        setFloat("HandPass", 0.0F);
        // Adding tickDelta to the tick count gives a time that moves smoothly between ticks.
        setFloat("GameTime", client.field_1687.method_8510() + context.tickDelta());
        setVec3("EchoColor", EchoColorSettings.getRed() * EchoModSettings.getBrightnessScale(), EchoColorSettings.getGreen() * EchoModSettings.getBrightnessScale(), EchoColorSettings.getBlue() * EchoModSettings.getBrightnessScale());
        applyRevealUniforms();

        drawFullscreen();
        // Saving after the draw is what lets renderHandPass sample the finished world image.
        copyMainFramebuffer(main, processedWorld);
    }

    public static void renderHandPass() {
        class_310 client = class_310.method_1551();
        if ((client.field_1687 == null) || (client.field_1724 == null) || (shader == null)) {
            return;
        }

        if (!BlindnessState.isEnabled() || (EchoRenderSettings.getMode() != EchoRenderMode.SOUND_REVEAL)) {
            return;
        }

        class_276 main = client.method_1522();
        ensureFramebuffers(main);
        if ((snapshot == null) || (processedWorld == null)) {
            return;
        }

        copyMainFramebuffer(main, snapshot);
        main.method_1235(false);

        shader.method_34583("DiffuseSampler", snapshot.method_30277());
        shader.method_34583("DepthSampler", snapshot.method_30278());
        // Unlike render, this pass takes its previous colour and depth from processedWorld instead
        // of the snapshot.
        shader.method_34583("PreviousSampler", processedWorld.method_30277());
        shader.method_34583("PreviousDepthSampler", processedWorld.method_30278());

        setVec2("ScreenSize", main.field_1480, main.field_1477);
        setFloat("HandPass", 1.0F);
        // There is no WorldRenderContext here, so the fractional tick comes from
        // client.method_1488().
        setFloat("GameTime", client.field_1687.method_8510() + client.method_1488());
        setVec3("EchoColor", EchoColorSettings.getRed() * EchoModSettings.getBrightnessScale(), EchoColorSettings.getGreen() * EchoModSettings.getBrightnessScale(), EchoColorSettings.getBlue() * EchoModSettings.getBrightnessScale());
        // The camera is read from client.field_1773; InverseViewProjection is not uploaded in this
        // pass, so it keeps the last value the shader was given.
        class_243 cameraPos = client.field_1773.method_19418().method_19326();
        setVec3("CameraPosition", (float) cameraPos.field_1352, (float) cameraPos.field_1351, (float) cameraPos.field_1350);
        applyRevealUniforms();

        drawFullscreen();
    }

    private static void applyRevealUniforms() {
        // Every slot is reset first, so slots beyond this frame's count don't keep data from a
        // frame that had more reveals.
        clearRevealUniforms();

        List<SoundReveal> reveals = SoundRevealManager.getReveals();
        int count = Math.min(MAX_REVEALS, reveals.size());

        for (int i = 0; i < count; i++) {
            // Slots are filled newest first: with reveals [a, b, c], slot 0 gets c, slot 1 gets b
            // and slot 2 gets a.
            SoundReveal reveal = reveals.get(reveals.size() - 1 - i);
            class_243 origin = reveal.getOrigin();

            class_284 sphere = shader.method_34582("RevealSphere" + i);
            // A slot the shader doesn't declare is skipped instead of failing.
            if (sphere != null) {
                sphere.method_35657((float) origin.field_1352, (float) origin.field_1351, (float) origin.field_1350, reveal.getRadius());
            }

            class_284 params = shader.method_34582("RevealParams" + i);
            if (params != null) {
                // One vec4 per slot: strength, softness, maxRadius, and 1 or 0 for the ore flag.
                params.method_35657(reveal.getStrength(), reveal.getSoftness(), reveal.getMaxRadius(), reveal.isOrePulse() ? 1.0F : 0.0F);
            }
        }
    }

    private static void drawFullscreen() {
        // With the depth test and depth writes off, the quad covers every pixel whatever depth
        // main holds; both are turned back on afterwards.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableBlend();
        RenderSystem.setShader(() -> shader);

        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();
        // The four vertices sit at the corners of the -1..1 clip range, so the shape spans the
        // whole viewport.
        buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1592);
        buffer.method_22912(-1.0D, -1.0D, 0.0D).method_1344();
        buffer.method_22912(1.0D, -1.0D, 0.0D).method_1344();
        buffer.method_22912(1.0D, 1.0D, 0.0D).method_1344();
        buffer.method_22912(-1.0D, 1.0D, 0.0D).method_1344();

        class_286.method_43433(buffer.method_1326());

        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    private static void ensureFramebuffers(class_276 main) {
        if (snapshot == null) {
            // Matches main's field_1482 × field_1481 size and clears to opaque black.
            snapshot = new class_6367(main.field_1482, main.field_1481, true, class_310.field_1703);
            snapshot.method_1236(0.0F, 0.0F, 0.0F, 1.0F);
        }
        if (processedWorld == null) {
            processedWorld = new class_6367(main.field_1482, main.field_1481, true, class_310.field_1703);
            processedWorld.method_1236(0.0F, 0.0F, 0.0F, 1.0F);
        }

        // Resizes only on a mismatch, so an unchanged window never reallocates.
        if ((snapshot.field_1482 != main.field_1482) || (snapshot.field_1481 != main.field_1481)) {
            snapshot.method_1234(main.field_1482, main.field_1481, class_310.field_1703);
        }
        if ((processedWorld.field_1482 != main.field_1482) || (processedWorld.field_1481 != main.field_1481)) {
            processedWorld.method_1234(main.field_1482, main.field_1481, class_310.field_1703);
        }
    }

    private static void copyMainFramebuffer(class_276 source, class_276 destination) {
        // Blits colour and depth together with nearest filtering; ensureFramebuffers keeps the
        // sizes equal, so no scaling happens.
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, source.field_1476);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, destination.field_1476);
        GL30.glBlitFramebuffer(
                0, 0, source.field_1482, source.field_1481,
                0, 0, destination.field_1482, destination.field_1481,
                GL30.GL_COLOR_BUFFER_BIT | GL30.GL_DEPTH_BUFFER_BIT,
                GL30.GL_NEAREST
        );
        // Afterwards the source is bound for both reading and drawing.
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, source.field_1476);
    }

    private static void clearRevealUniforms() {
        for (int i = 0; i < MAX_REVEALS; i++) {
            class_284 sphere = shader.method_34582("RevealSphere" + i);
            if (sphere != null) {
                sphere.method_35657(0.0F, 0.0F, 0.0F, 0.0F);
            }

            class_284 params = shader.method_34582("RevealParams" + i);
            if (params != null) {
                // A cleared slot has zero radius and zero strength, with softness set to 1.
                params.method_35657(0.0F, 1.0F, 0.0F, 0.0F);
            }
        }
    }

    private static void setMatrix(String name, Matrix4f matrix) {
        // Like the other setters, this does nothing when the shader has no uniform of that name.
        class_284 uniform = shader.method_34582(name);
        if (uniform != null) {
            uniform.method_1250(matrix);
        }
    }

    private static void setVec2(String name, float x, float y) {
        class_284 uniform = shader.method_34582(name);
        if (uniform != null) {
            uniform.method_1255(x, y);
        }
    }

    private static void setFloat(String name, float value) {
        class_284 uniform = shader.method_34582(name);
        if (uniform != null) {
            uniform.method_1251(value);
        }
    }

    private static void setVec3(String name, float x, float y, float z) {
        class_284 uniform = shader.method_34582(name);
        if (uniform != null) {
            uniform.method_1249(x, y, z);
        }
    }
}
