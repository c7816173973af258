/*
 * Draws an overlay of echo effects into the world each frame, after translucent geometry, from a
 * callback that register installs. The callback moves the matrix stack so the helpers can work in
 * plain world coordinates, then draws expanding pulse rings, dotted revealed block faces and
 * scattered points over revealed entities, reading each list from its manager. Silhouettes from
 * FalseEchoManager are drawn in every mode by a single shared player-like instance. Most helpers
 * queue their shapes on the client's shared consumer provider, which the callback finishes at the
 * end, while drawFilledFace draws its own quad at once and resets render state itself.
 */
package com.norvovio.echoblind.client.echo;

import com.norvovio.echoblind.client.BlindnessState;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_3481;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_757;
import net.minecraft.class_761;

import org.joml.Matrix4f;

/**
 * Holds only static members, so one renderer serves the whole client, and the shared silhouette
 * instance below lives as long as the class.
 */
@Environment(EnvType.CLIENT)
public class EchoWorldRenderer {

    /**
     * Created lazily and reused for every silhouette and every frame. Its pose fields are
     * overwritten before each render call, and it is rebuilt whenever its world stops being the
     * current one.
     */
    private static class_745 falseEchoPlayer;

    public static void register() {
        // The lambda runs once per frame at this stage, so each list it reads is drawn from its
        // state at that moment.
        WorldRenderEvents.AFTER_TRANSLUCENT.register(context -> {
            class_310 client = class_310.method_1551();

            // Every helper reached from here reads client.field_1687 without checking for null. This
            // guard is what keeps them from failing.
            if (client.field_1687 == null || client.field_1724 == null) {
                return;
            }

            class_4587 matrices = context.matrixStack();
            // Kept so the translation below can cancel it, letting world positions be passed to
            // the helpers as they are.
            class_243 cameraPos = context.camera().method_19326();
            // Read once for the whole frame, although renderRevealedFaces reads the mode again for
            // each face.
            EchoRenderMode currentMode = EchoRenderSettings.getMode();

            // Blindness state controls the VISUAL WORLD, not echo perception
            if (BlindnessState.isEnabled() && currentMode != EchoRenderMode.SOUND_REVEAL) {
                // Clears to opaque black only while blindness is on and the mode is not
                // SOUND_REVEAL. The echo shapes drawn after this are then the only thing that
                // shows.
                RenderSystem.clearColor(0.0f, 0.0f, 0.0f, 1.0f);
                RenderSystem.clear(
                        16384,
                        class_310.field_1703
                );
            }

            // Pushed here and popped at the end of the lambda, so the translation does not leak
            // into later rendering. Each early return happens before the push, which keeps the
            // pair balanced.
            matrices.method_22903();
            // Moving by the negative camera position makes a point given in world coordinates land
            // at its place relative to the camera.
            matrices.method_22904(
                    -cameraPos.field_1352,
                    -cameraPos.field_1351,
                    -cameraPos.field_1350
            );

            RenderSystem.enableDepthTest();
            // The overlay is depth-tested against the world but writes no depth, so overlapping
            // translucent rings and dots do not hide one another.
            RenderSystem.depthMask(false);

            // In SOUND_REVEAL only the silhouettes are drawn, and the screen is not cleared.
            if (currentMode != EchoRenderMode.SOUND_REVEAL) {
                renderEchoPulses(client, matrices);
                renderRevealedFaces(client, matrices);
                renderRevealedEntities(client, matrices);
            }

            // Silhouettes are drawn in every mode, including SOUND_REVEAL.
            renderFalseSilhouettes(client, matrices);

            // Finishes the geometry queued on the shared provider while the depth mask is still
            // off and the translation is still pushed. Doing it after the restore would draw the
            // batch under different state.
            client.method_22940()
                    .method_23000()
                    .method_22993();

            // Restored only after the batch is finished, so the queued shapes were drawn without
            // writing depth.
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();

            matrices.method_22909();
        });
    }

    /**
     * Draws each silhouette as a full player model at its stored position, through the client's
     * entity render call and the shared consumer provider.
     */
    private static void renderFalseSilhouettes(class_310 client, class_4587 matrices) {
        if (client.field_1687 == null) {
            return;
        }

        // Comparing the stored world with the current one rebuilds the instance after a world
        // change, so it never renders against a world that has been left.
        if (falseEchoPlayer == null || falseEchoPlayer.method_37908() != client.field_1687) {
            // The UUID and name are fixed, so every silhouette carries the same profile.
            falseEchoPlayer = new class_745(
                    client.field_1687,
                    new GameProfile(
                            UUID.fromString("8d1b4f6d-2da8-4a51-9b2d-56569d7a3108"),
                            "FalseEcho"
                    )
            );
        }

        // Taken once and passed to each render call, so all silhouettes queue into the batch that
        // the callback finishes.
        class_4597.class_4598 consumers = client.method_22940().method_23000();

        for (FalseEchoSilhouette silhouette : FalseEchoManager.getSilhouettes()) {
            class_243 pos = silhouette.getPos();

            // Rotation is set on the shared instance just before each render call, so each
            // silhouette must set it again rather than rely on the previous one. Tick delta 1
            // makes the renderer use these yaws, not the previous ones, which are never set.
            falseEchoPlayer.method_36456(silhouette.getYaw());
            falseEchoPlayer.method_5636(silhouette.getYaw());
            falseEchoPlayer.method_5847(silhouette.getYaw());
            // Pitch is fixed at 0, so every silhouette looks straight ahead whatever its yaw.
            falseEchoPlayer.method_36457(0.0F);

            // The position passed here is in world coordinates, which works only because the
            // callback has already translated the stack by the negative camera position.
            client.method_1561().method_3954(
                    falseEchoPlayer,
                    pos.field_1352,
                    pos.field_1351,
                    pos.field_1350,
                    silhouette.getYaw(),
                    1.0F,
                    matrices,
                    consumers,
                    15728880
            );
        }
    }

    /**
     * Builds a gray dotted human figure out of six box-shaped parts: head, body, two arms and two
     * legs. Each part is scattered with dots by drawStevePartPoints around a base position turned
     * by yaw.
     */
    private static void drawHumanPointSilhouette(
            class_310 client,
            class_4587 matrices,
            class_243 basePos,
            float yaw,
            float alpha,
            FalseEchoSilhouette.Pose pose
    ) {
        float r = 0.60f;
        float g = 0.60f;
        float b = 0.60f;

        // Converted once here and passed to every part, which rotates each dot about the base
        // position.
        double yawRad = Math.toRadians(yaw);

        double bodyTilt = 0.0;
        double headOffsetX = 0.0;

        double leftArmX = -0.37;
        double rightArmX = 0.37;
        double leftArmY = 1.02;
        double rightArmY = 1.02;

        double leftLegX = -0.14;
        double rightLegX = 0.14;
        double leftLegY = 0.35;
        double rightLegY = 0.35;

        // Each pose shifts the head, arm, leg and tilt values away from the standing defaults
        // above. The default branch keeps those defaults.
        switch (pose) {
            case WALKING -> {
                leftArmY += 0.12;
                rightArmY -= 0.10;
                leftLegY -= 0.08;
                rightLegY += 0.08;
                headOffsetX = 0.03;
            }

            case RUNNING -> {
                bodyTilt = 0.16;
                leftArmY += 0.22;
                rightArmY -= 0.18;
                leftLegY -= 0.14;
                rightLegY += 0.12;
            }

            case LEANING -> {
                bodyTilt = 0.22;
                headOffsetX = 0.12;
                leftArmY -= 0.12;
                rightArmY -= 0.12;
            }

            case REACHING -> {
                // REACHING sets the arm values outright instead of adding offsets, so the right
                // arm reaches 1.35 and the left arm drops to 0.95 whatever the defaults were.
                rightArmY = 1.35;
                rightArmX = 0.48;
                leftArmY = 0.95;
                headOffsetX = 0.08;
            }

            case CROUCHING -> {
                leftLegY = 0.18;
                rightLegY = 0.18;
                leftArmY = 0.78;
                rightArmY = 0.78;
                bodyTilt = 0.10;
            }

            default -> {
            }
        }

        // Head
        drawStevePartPoints(
                client,
                matrices,
                basePos,
                yawRad,
                0.0,
                1.65,
                0.0,
                0.52,
                0.52,
                0.52,
                r,
                g,
                b,
                alpha
        );

        // Body
        drawStevePartPoints(
                client,
                matrices,
                basePos,
                yawRad,
                0.0,
                1.02,
                0.0,
                0.50,
                0.76,
                0.28,
                r,
                g,
                b,
                alpha
        );

        // Arms
        drawStevePartPoints(
                client,
                matrices,
                basePos,
                yawRad,
                -0.37,
                1.02,
                0.0,
                0.22,
                0.76,
                0.24,
                r,
                g,
                b,
                alpha
        );

        drawStevePartPoints(
                client,
                matrices,
                basePos,
                yawRad,
                0.37,
                1.02,
                0.0,
                0.22,
                0.76,
                0.24,
                r,
                g,
                b,
                alpha
        );

        // Legs
        drawStevePartPoints(
                client,
                matrices,
                basePos,
                yawRad,
                -0.14,
                0.35,
                0.0,
                0.23,
                0.72,
                0.25,
                r,
                g,
                b,
                alpha
        );

        drawStevePartPoints(
                client,
                matrices,
                basePos,
                yawRad,
                0.14,
                0.35,
                0.0,
                0.23,
                0.72,
                0.25,
                r,
                g,
                b,
                alpha
        );
    }

    /**
     * Scatters dots over the front, back and side faces of one box-shaped part, with a chosen
     * share of grid positions getting a dot. A fixed seed keeps the chosen positions the same from
     * frame to frame.
     */
    private static void drawStevePartPoints(
            class_310 client,
            class_4587 matrices,
            class_243 basePos,
            double yawRad,
            double centerX,
            double centerY,
            double centerZ,
            double width,
            double height,
            double depth,
            float r,
            float g,
            float b,
            float alpha
    ) {
        // The loops run from 0 to each step count inclusive, so 3 horizontal steps give 4 columns.
        int horizontalSteps = 3;
        // Rows are about 0.22 apart, with at least 2 steps. For a body of height 0.76: 0.76 / 0.22
        // = 3.45, rounded up to 4 steps, which gives 5 rows. For the 0.52 head: 2.36 rounds up to
        // 3 steps, which gives 4 rows.
        int verticalSteps = Math.max(2, (int) Math.ceil(height / 0.22));

        double halfWidth = width / 2.0;
        double halfHeight = height / 2.0;
        double halfDepth = depth / 2.0;

        // The seed XORs the bit patterns of the base position and the part's center X and Y. Each
        // part at a given spot therefore draws the same random sequence every frame, and the dots
        // do not flicker. Mirrored parts such as the two arms get different seeds because their
        // center X differs in sign.
        long seed = Double.doubleToLongBits(basePos.field_1352)
                ^ Double.doubleToLongBits(basePos.field_1351)
                ^ Double.doubleToLongBits(basePos.field_1350)
                ^ Double.doubleToLongBits(centerX)
                ^ Double.doubleToLongBits(centerY);

        // The number and order of nextFloat calls below must stay fixed. Adding or reordering a
        // call would shift every later dot in the pattern.
        Random random = new Random(seed);

        for (int yStep = 0; yStep <= verticalSteps; yStep++) {
            // Interpolates from the bottom edge to the top edge. With 4 steps and height 0.76
            // centered at 1.02, the rows fall at 0.64, 0.83, 1.02, 1.21 and 1.40.
            double localY = centerY - halfHeight + (height * yStep / verticalSteps);

            for (int xStep = 0; xStep <= horizontalSteps; xStep++) {
                double localX = centerX - halfWidth + (width * xStep / horizontalSteps);

                // A value above 0.55 means about 45% of front positions get a dot, drawn at full
                // alpha on the near depth plane.
                if (random.nextFloat() > 0.55f) {
                    drawSilhouetteDot(
                            client,
                            matrices,
                            basePos,
                            yawRad,
                            localX,
                            localY,
                            centerZ - halfDepth,
                            r,
                            g,
                            b,
                            alpha
                    );
                }

                // The matching back dot on the far depth plane is dimmed to 65% alpha.
                if (random.nextFloat() > 0.55f) {
                    drawSilhouetteDot(
                            client,
                            matrices,
                            basePos,
                            yawRad,
                            localX,
                            localY,
                            centerZ + halfDepth,
                            r,
                            g,
                            b,
                            alpha * 0.65f
                    );
                }
            }

            // Only the inner depth steps 1 and 2 are used, because the corner columns at depth 0
            // and full depth are already on the front and back planes.
            for (int zStep = 1; zStep < horizontalSteps; zStep++) {
                double localZ = centerZ - halfDepth + (depth * zStep / horizontalSteps);

                // Side dots appear about 38% of the time, at 72% alpha, on the left and right
                // width planes.
                if (random.nextFloat() > 0.62f) {
                    drawSilhouetteDot(
                            client,
                            matrices,
                            basePos,
                            yawRad,
                            centerX - halfWidth,
                            localY,
                            localZ,
                            r,
                            g,
                            b,
                            alpha * 0.72f
                    );
                }

                if (random.nextFloat() > 0.62f) {
                    drawSilhouetteDot(
                            client,
                            matrices,
                            basePos,
                            yawRad,
                            centerX + halfWidth,
                            localY,
                            localZ,
                            r,
                            g,
                            b,
                            alpha * 0.72f
                    );
                }
            }
        }
    }

    /**
     * Places one dot given in part-local coordinates. It turns the local X and Z about the
     * vertical axis by yaw, adds the base position and hands the point to drawDot.
     */
    private static void drawSilhouetteDot(
            class_310 client,
            class_4587 matrices,
            class_243 basePos,
            double yawRad,
            double localX,
            double localY,
            double localZ,
            float r,
            float g,
            float b,
            float alpha
    ) {
        // This is a standard 2D rotation in the X-Z plane, and Y is left unrotated. At yaw 90° the
        // cosine is 0 and the sine is 1, so a local point (0.37, y, 0) becomes (0, y, 0.37)
        // relative to the base.
        double rotatedX = localX * Math.cos(yawRad) - localZ * Math.sin(yawRad);
        double rotatedZ = localX * Math.sin(yawRad) + localZ * Math.cos(yawRad);

        class_243 point = new class_243(
                basePos.field_1352 + rotatedX,
                basePos.field_1351 + localY,
                basePos.field_1350 + rotatedZ
        );

        drawDot(
                client,
                matrices,
                point,
                r,
                g,
                b,
                alpha
        );
    }

    /**
     * Builds a box with a square footprint of width by width and the given height, centered on the
     * given point. It passes it to the same box draw call and buffer as the other box helpers,
     * with RGB 0, 0, 0 and the given alpha.
     */
    private static void drawSilhouetteBox(
            class_310 client,
            class_4587 matrices,
            double centerX,
            double centerY,
            double centerZ,
            double width,
            double height,
            float alpha
    ) {
        double half = width / 2.0;

        class_238 box = new class_238(
                centerX - half,
                centerY - height / 2.0,
                centerZ - half,
                centerX + half,
                centerY + height / 2.0,
                centerZ + half
        );

        class_761.method_22982(
                matrices,
                client.method_22940()
                        .method_23000()
                        .getBuffer(class_1921.method_23594()),
                box,
                0.0F,
                0.0F,
                0.0F,
                alpha
        );
    }

    /**
     * Draws each pulse as two concentric rings at its origin height, so the edge reads as doubled.
     */
    private static void renderEchoPulses(class_310 client, class_4587 matrices) {
        for (EchoPulse pulse : EchoManager.getPulses()) {
            class_243 origin = pulse.getOrigin();
            float radius = pulse.getRadius();
            // Alpha fades with radius until radius 19, then is held at the 0.05 floor, and it is
            // scaled by 0.8 and the pulse power. At radius 10 with power 1: (1 - 0.5) * 0.8 = 0.4.
            // At radius 20 or more with power 1 it is 0.05 * 0.8 = 0.04.
            float alpha = Math.max(0.05f, 1.0f - (radius / 20.0f)) * 0.8f * pulse.getPower();

            drawCircle(client, matrices, origin, radius, alpha);

            // The inner ring is 2% smaller and has half the alpha.
            drawCircle(
                    client,
                    matrices,
                    origin,
                    radius * 0.98f,
                    alpha * 0.5f
            );
        }
    }

    /**
     * Approximates a horizontal circle with one axis-aligned box per segment, each spanning the
     * chord between two neighbouring points on the circle, padded by the thickness.
     */
    private static void drawCircle(
            class_310 client,
            class_4587 matrices,
            class_243 origin,
            float radius,
            float alpha
    ) {
        int segments = EchoConfig.WAVE_SEGMENTS;
        double thickness = EchoConfig.WAVE_THICKNESS;

        // If the segment count is zero or less, the loop body never runs and nothing is drawn.
        for (int i = 0; i < segments; i++) {
            double a1 = (Math.PI * 2.0 * i) / segments;
            double a2 = (Math.PI * 2.0 * (i + 1)) / segments;

            double x1 = origin.field_1352 + Math.cos(a1) * radius;
            double z1 = origin.field_1350 + Math.sin(a1) * radius;

            double x2 = origin.field_1352 + Math.cos(a2) * radius;
            double z2 = origin.field_1350 + Math.sin(a2) * radius;

            // Because each box bounds the chord's endpoints, few segments give large boxes. With 4
            // segments and radius 2, the first segment runs from (2, 0) to about (0, 2) relative
            // to the origin, so its box covers a 2 by 2 square plus the thickness. More segments
            // keep the boxes close to the ring.
            class_238 box = new class_238(
                    Math.min(x1, x2) - thickness,
                    origin.field_1351 - thickness,
                    Math.min(z1, z2) - thickness,
                    Math.max(x1, x2) + thickness,
                    origin.field_1351 + thickness,
                    Math.max(z1, z2) + thickness
            );

            class_761.method_22982(
                    matrices,
                    client.method_22940()
                            .method_23000()
                            .getBuffer(class_1921.method_23594()),
                    box,
                    0.85f,
                    0.85f,
                    0.85f,
                    alpha
            );
        }
    }

    /**
     * Draws the dotted faces from EchoRevealManager, skipping any face whose block matches
     * shouldSkipBlock.
     */
    private static void renderRevealedFaces(class_310 client, class_4587 matrices) {
        // With coloredMode false, the else branch below is taken and each face keeps its own
        // stored RGB instead of a block-based color.
        boolean coloredMode = false;

        for (RevealedFace face : EchoRevealManager.getFaces()) {
            if (shouldSkipBlock(client, face.getPos())) {
                continue;
            }

            float alpha = face.getAlpha();
            float[] color;

            if (coloredMode) {
                color = getBlockEchoColor(client, face.getPos());
            } else {
                color = new float[]{face.getRed(), face.getGreen(), face.getBlue()};
            }

            // Only POINTS draws anything here. In any other mode reaching this switch the face is
            // passed over.
            switch (EchoRenderSettings.getMode()) {
                case POINTS ->
                        drawPointFace(client, matrices, face, color[0], color[1], color[2], alpha);
            }
        }
    }

    /**
     * Reads the block state currently at the position, so the answer follows live changes in the
     * world. The result is true when the state matches any of the nine listed blocks.
     */
    private static boolean shouldSkipBlock(class_310 client, class_2338 pos) {
        class_2680 state = client.field_1687.method_8320(pos);

        return state.method_27852(class_2246.field_10479)
                || state.method_27852(class_2246.field_10214)
                || state.method_27852(class_2246.field_10112)
                || state.method_27852(class_2246.field_10313)
                || state.method_27852(class_2246.field_10376)
                || state.method_27852(class_2246.field_10238)
                || state.method_27852(class_2246.field_10597)
                || state.method_27852(class_2246.field_28411)
                || state.method_27852(class_2246.field_10428);
    }

    /**
     * Picks an RGB triple for the block at a position. Checks run in order and the first match
     * wins, so a block caught by two groups takes the earlier color. Tag checks and single-block
     * checks are mixed, and anything unmatched falls back to gray 0.55.
     */
    private static float[] getBlockEchoColor(class_310 client, class_2338 pos) {
        class_2680 state = client.field_1687.method_8320(pos);

        if (state.method_27852(class_2246.field_10382)) {
            return new float[]{0.10f, 0.35f, 1.00f};
        }

        if (state.method_27852(class_2246.field_10164)) {
            return new float[]{1.00f, 0.25f, 0.00f};
        }

        if (state.method_26164(class_3481.field_15475) || state.method_26164(class_3481.field_15471)) {
            return new float[]{0.55f, 0.28f, 0.08f};
        }

        if (state.method_26164(class_3481.field_15503)) {
            return new float[]{0.15f, 0.80f, 0.15f};
        }

        if (state.method_27852(class_2246.field_10219)
                || state.method_27852(class_2246.field_10566)
                || state.method_27852(class_2246.field_10253)
                || state.method_27852(class_2246.field_28685)
                || state.method_27852(class_2246.field_10520)
                || state.method_27852(class_2246.field_10402)) {
            return new float[]{0.35f, 0.22f, 0.10f};
        }

        if (state.method_27852(class_2246.field_10102)
                || state.method_27852(class_2246.field_10534)) {
            return new float[]{0.95f, 0.80f, 0.35f};
        }

        if (state.method_27852(class_2246.field_10033)
                || state.method_27852(class_2246.field_10285)) {
            return new float[]{0.65f, 0.95f, 1.00f};
        }

        if (state.method_27852(class_2246.field_10418)
                || state.method_27852(class_2246.field_10212)
                || state.method_27852(class_2246.field_10571)
                || state.method_27852(class_2246.field_27120)
                || state.method_27852(class_2246.field_10080)
                || state.method_27852(class_2246.field_10090)
                || state.method_27852(class_2246.field_10442)
                || state.method_27852(class_2246.field_10013)
                || state.method_27852(class_2246.field_29219)
                || state.method_27852(class_2246.field_29027)
                || state.method_27852(class_2246.field_29026)
                || state.method_27852(class_2246.field_29221)
                || state.method_27852(class_2246.field_29030)
                || state.method_27852(class_2246.field_29028)
                || state.method_27852(class_2246.field_29029)
                || state.method_27852(class_2246.field_29220)
                || state.method_27852(class_2246.field_23077)
                || state.method_27852(class_2246.field_10213)) {
            return new float[]{1.00f, 0.90f, 0.15f};
        }

        return new float[]{0.55f, 0.55f, 0.55f};
    }

    /**
     * Returns a full 1 by 1 slab for one face of the unit cube at a block position. The slab is 2t
     * thick and centered on that face's plane. For pos (3, 64, 5), t = 0.01 and field_11036, it
     * covers y from 64.99 to 65.01 over x 3 to 4 and z 5 to 6.
     */
    private static class_238 createThinFaceBox(class_2338 pos, class_2350 face) {
        double x = pos.method_10263();
        double y = pos.method_10264();
        double z = pos.method_10260();

        double t = EchoConfig.FACE_THICKNESS;

        return switch (face) {
            case field_11036 -> new class_238(x, y + 1.0 - t, z, x + 1.0, y + 1.0 + t, z + 1.0);
            case field_11033 -> new class_238(x, y - t, z, x + 1.0, y + t, z + 1.0);
            case field_11043 -> new class_238(x, y, z - t, x + 1.0, y + 1.0, z + t);
            case field_11035 -> new class_238(x, y, z + 1.0 - t, x + 1.0, y + 1.0, z + 1.0 + t);
            case field_11039 -> new class_238(x - t, y, z, x + t, y + 1.0, z + 1.0);
            case field_11034 -> new class_238(x + 1.0 - t, y, z, x + 1.0 + t, y + 1.0, z + 1.0);
        };
    }

    /**
     * Marks each revealed entity with 24 dots spread through its current bounding box, in the
     * entity's stored color and alpha.
     */
    private static void renderRevealedEntities(class_310 client, class_4587 matrices) {
        for (RevealedEntity revealedEntity : EchoEntityRevealManager.getEntities()) {
            // Looked up by id each frame. An entity no longer present in the client's world is
            // skipped rather than drawn at a stale place.
            class_1297 entity = client.field_1687.method_8469(revealedEntity.getEntityId());

            if (entity == null) {
                continue;
            }

            class_238 box = entity.method_5829();

            int points = 24;
            float alpha = revealedEntity.getAlpha();

            for (int i = 0; i < points; i++) {
                // Height climbs evenly from the bottom with t = i/24, so the top dot sits at 23/24
                // of the height and never at the top face.
                double t = (double) i / points;

                // Multiplying by 37 and 53 modulo 100 scatters X and Z in a fixed pattern, so the
                // dots stay still between frames. For i = 3: x = 111 % 100 = 0.11 of the width, z
                // = 159 % 100 = 0.59 of the depth, y = 0.125 of the height.
                double x = box.field_1323 + (box.field_1320 - box.field_1323) * ((i * 37 % 100) / 100.0);
                double y = box.field_1322 + (box.field_1325 - box.field_1322) * t;
                double z = box.field_1321 + (box.field_1324 - box.field_1321) * ((i * 53 % 100) / 100.0);

                drawDot(
                        client,
                        matrices,
                        new class_243(x, y, z),
                        revealedEntity.getRed(),
                        revealedEntity.getGreen(),
                        revealedEntity.getBlue(),
                        alpha
                );
            }
        }
    }

    /**
     * Builds a square-footprint box of the given width and height around a center and draws it in
     * a red tint (1, 0.25, 0.25) through the shared buffer.
     */
    private static void drawMiniBox(
            class_310 client,
            class_4587 matrices,
            double centerX,
            double centerY,
            double centerZ,
            double width,
            double height,
            float alpha
    ) {
        double half = width / 2.0;

        class_238 box = new class_238(
                centerX - half,
                centerY - height / 2.0,
                centerZ - half,
                centerX + half,
                centerY + height / 2.0,
                centerZ + half
        );

        class_761.method_22982(
                matrices,
                client.method_22940()
                        .method_23000()
                        .getBuffer(class_1921.method_23594()),
                box,
                1.0f,
                0.25f,
                0.25f,
                alpha
        );
    }

    /**
     * Builds a thin vertical column 0.07 wide, centered on x and z, that runs between y1 and y2.
     * It is drawn in the same red tint as drawMiniBox.
     */
    private static void drawLeg(
            class_310 client,
            class_4587 matrices,
            double x,
            double y1,
            double y2,
            double z,
            float alpha
    ) {
        double thickness = 0.035;

        class_238 leg = new class_238(
                x - thickness,
                y1,
                z - thickness,
                x + thickness,
                y2,
                z + thickness
        );

        class_761.method_22982(
                matrices,
                client.method_22940()
                        .method_23000()
                        .getBuffer(class_1921.method_23594()),
                leg,
                1.0f,
                0.25f,
                0.25f,
                alpha
        );
    }

    /**
     * Draws one revealed face as a translucent filled quad plus a thin outline slab. The fill
     * fades with distance and both parts get slightly brighter colors.
     */
    private static void drawPerceptionFace(
            class_310 client,
            class_4587 matrices,
            RevealedFace face,
            float red,
            float green,
            float blue,
            float alpha,
            double distance
    ) {
        if (client.field_1687 == null) {
            return;
        }

        RenderSystem.enableDepthTest();

        // The fade drops linearly to a floor of 0.28 reached at distance 34.56 (0.72 × 48). At
        // distance 24 it is 1 - 0.5 = 0.5.
        float distanceFade = 1.0f - (float) Math.min(distance / 48.0, 0.72);

        // Scaled and then clamped to the range 0.015 to 0.38. With alpha 1 at distance 24: 1 ×
        // 0.42 × 0.5 = 0.21, which is inside the range.
        float fillAlpha = alpha * 0.42f * distanceFade;
        fillAlpha = Math.max(0.015f, Math.min(0.38f, fillAlpha));

        // Each channel is boosted and capped at 1, and blue gets the larger 1.25 factor. A blue of
        // 0.9 becomes min(1, 1.125) = 1.
        float brightRed = Math.min(1.0f, red * 1.15f);
        float brightGreen = Math.min(1.0f, green * 1.15f);
        float brightBlue = Math.min(1.0f, blue * 1.25f);

        drawFilledFace(
                client,
                matrices,
                face.getPos(),
                face.getFace(),
                brightRed,
                brightGreen,
                brightBlue,
                fillAlpha
        );

        // The outline alpha does not depend on distance. It is capped by
        // EchoConfig.FACE_MAX_ALPHA.
        drawFaceLines(
                client,
                matrices,
                face,
                brightRed,
                brightGreen,
                brightBlue,
                Math.min(EchoConfig.FACE_MAX_ALPHA, alpha * EchoConfig.FACE_ALPHA_MULTIPLIER)
        );
    }

    /**
     * Draws one face of the block's outline shape as a colored quad, submitted at once through its
     * own buffer instead of the shared batch.
     */
    private static void drawFilledFace(
            class_310 client,
            class_4587 matrices,
            class_2338 pos,
            class_2350 face,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        if (client.field_1687 == null) {
            return;
        }

        class_2680 state = client.field_1687.method_8320(pos);
        // Using the shape's bounds makes the quad hug blocks smaller than a full cube. An empty
        // shape falls back to the unit cube so a face is still drawn.
        class_265 shape = state.method_26218(client.field_1687, pos);

        class_238 bounds;

        if (shape.method_1110()) {
            bounds = new class_238(0.0, 0.0, 0.0, 1.0, 1.0, 1.0);
        } else {
            bounds = shape.method_1107();
        }

        double minX = pos.method_10263() + bounds.field_1323;
        double minY = pos.method_10264() + bounds.field_1322;
        double minZ = pos.method_10260() + bounds.field_1321;

        double maxX = pos.method_10263() + bounds.field_1320;
        double maxY = pos.method_10264() + bounds.field_1325;
        double maxZ = pos.method_10260() + bounds.field_1324;

        // Pushing the quad 0.004 outward from the block surface keeps the two from fighting over
        // the same depth.
        double offset = 0.004;

        Matrix4f matrix = matrices.method_23760().method_23761();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // With culling off, the quad shows from both sides whatever the vertex order.
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(class_757::method_34540);

        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();

        buffer.method_1328(
                class_293.class_5596.field_27382,
                class_290.field_1576
        );

        // Each case places the quad on one bounds plane, moved outward by the offset along that
        // face's axis.
        switch (face) {
            case field_11036 ->
                    addQuad(buffer, matrix, minX, maxY + offset, minZ, minX, maxY + offset, maxZ, maxX, maxY + offset, maxZ, maxX, maxY + offset, minZ, red, green, blue, alpha);

            case field_11033 ->
                    addQuad(buffer, matrix, minX, minY - offset, maxZ, minX, minY - offset, minZ, maxX, minY - offset, minZ, maxX, minY - offset, maxZ, red, green, blue, alpha);

            case field_11043 ->
                    addQuad(buffer, matrix, maxX, minY, minZ - offset, minX, minY, minZ - offset, minX, maxY, minZ - offset, maxX, maxY, minZ - offset, red, green, blue, alpha);

            case field_11035 ->
                    addQuad(buffer, matrix, minX, minY, maxZ + offset, maxX, minY, maxZ + offset, maxX, maxY, maxZ + offset, minX, maxY, maxZ + offset, red, green, blue, alpha);

            case field_11039 ->
                    addQuad(buffer, matrix, minX - offset, minY, minZ, minX - offset, minY, maxZ, minX - offset, maxY, maxZ, minX - offset, maxY, minZ, red, green, blue, alpha);

            case field_11034 ->
                    addQuad(buffer, matrix, maxX + offset, minY, maxZ, maxX + offset, minY, minZ, maxX + offset, maxY, minZ, maxX + offset, maxY, maxZ, red, green, blue, alpha);
        }

        // Submits this buffer straight away, separate from the shared consumer batch that the
        // callback finishes.
        class_286.method_43433(buffer.method_1326());

        // These set fixed values instead of the ones in effect before the call. A caller that had
        // the depth mask off, culling off or blending on gets depth writes and culling on and
        // blending off.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * Writes four colored vertices for one quad. Each corner is transformed by the given matrix
     * and cast from double to float.
     */
    private static void addQuad(
            class_287 buffer,
            Matrix4f matrix,
            double x1,
            double y1,
            double z1,
            double x2,
            double y2,
            double z2,
            double x3,
            double y3,
            double z3,
            double x4,
            double y4,
            double z4,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        buffer.method_22918(matrix, (float) x1, (float) y1, (float) z1)
                .method_22915(red, green, blue, alpha)
                .method_1344();

        buffer.method_22918(matrix, (float) x2, (float) y2, (float) z2)
                .method_22915(red, green, blue, alpha)
                .method_1344();

        buffer.method_22918(matrix, (float) x3, (float) y3, (float) z3)
                .method_22915(red, green, blue, alpha)
                .method_1344();

        buffer.method_22918(matrix, (float) x4, (float) y4, (float) z4)
                .method_22915(red, green, blue, alpha)
                .method_1344();
    }

    /**
     * Draws one dot for each stored (u, v) pair of the face. The v array is indexed by the same
     * counter, so it must be at least as long as the u array.
     */
    private static void drawPointFace(
            class_310 client,
            class_4587 matrices,
            RevealedFace face,
            float r,
            float g,
            float b,
            float alpha
    ) {
        float[] uPoints = face.getPointU();
        float[] vPoints = face.getPointV();

        for (int i = 0; i < uPoints.length; i++) {
            class_243 point = getPointOnFace(
                    client,
                    face.getPos(),
                    face.getFace(),
                    uPoints[i],
                    vPoints[i]
            );

            drawDot(
                    client,
                    matrices,
                    point,
                    r,
                    g,
                    b,
                    alpha
            );
        }
    }

    /**
     * Maps face coordinates u and v, each from 0 to 1, onto one face of the block's outline
     * bounds, moved 0.003 outward.
     */
    private static class_243 getPointOnFace(
            class_310 client,
            class_2338 pos,
            class_2350 face,
            float u,
            float v
    ) {
        if (client.field_1687 == null) {
            // Without a world there is no shape to read, so the point is built from the position
            // alone.
            return class_243.method_24953(pos);
        }

        class_638 world = client.field_1687;
        class_2680 state = world.method_8320(pos);
        class_265 shape = state.method_26218(world, pos);

        class_238 bounds;

        if (shape.method_1110()) {
            bounds = new class_238(0.0, 0.0, 0.0, 1.0, 1.0, 1.0);
        } else {
            bounds = shape.method_1107();
        }

        double x = pos.method_10263();
        double y = pos.method_10264();
        double z = pos.method_10260();

        double minX = x + bounds.field_1323;
        double minY = y + bounds.field_1322;
        double minZ = z + bounds.field_1321;

        double maxX = x + bounds.field_1320;
        double maxY = y + bounds.field_1325;
        double maxZ = z + bounds.field_1324;

        double o = 0.003;

        // Faces on the Y axis map u to X and v to Z. Faces on the Z axis map u to X and v to Y.
        // Faces on the X axis map u to Z and v to Y. For a full cube at (3, 64, 5), field_11036
        // with u 0.25 and v 0.5 gives (3.25, 65.003, 5.5).
        return switch (face) {
            case field_11036 -> new class_243(
                    minX + (maxX - minX) * u,
                    maxY + o,
                    minZ + (maxZ - minZ) * v
            );

            case field_11033 -> new class_243(
                    minX + (maxX - minX) * u,
                    minY - o,
                    minZ + (maxZ - minZ) * v
            );

            case field_11043 -> new class_243(
                    minX + (maxX - minX) * u,
                    minY + (maxY - minY) * v,
                    minZ - o
            );

            case field_11035 -> new class_243(
                    minX + (maxX - minX) * u,
                    minY + (maxY - minY) * v,
                    maxZ + o
            );

            case field_11039 -> new class_243(
                    minX - o,
                    minY + (maxY - minY) * v,
                    minZ + (maxZ - minZ) * u
            );

            case field_11034 -> new class_243(
                    maxX + o,
                    minY + (maxY - minY) * v,
                    minZ + (maxZ - minZ) * u
            );
        };
    }

    /**
     * Draws a tiny cube 0.02 on a side, centered on the point, through the shared box call. Each
     * dot in this renderer is one such box.
     */
    private static void drawDot(
            class_310 client,
            class_4587 matrices,
            class_243 point,
            float r,
            float g,
            float b,
            float alpha
    ) {
        double s = 0.01;

        class_238 dot = new class_238(
                point.field_1352 - s,
                point.field_1351 - s,
                point.field_1350 - s,
                point.field_1352 + s,
                point.field_1351 + s,
                point.field_1350 + s
        );

        class_761.method_22982(
                matrices,
                client
                        .method_22940()
                        .method_23000()
                        .getBuffer(class_1921.method_23594()),
                dot,
                r,
                g,
                b,
                alpha
        );
    }

    /**
     * Draws the thin slab from createThinFaceBox as a box in the given color. It covers the whole
     * unit face and does not follow the block's shape.
     */
    private static void drawFaceLines(
            class_310 client,
            class_4587 matrices,
            RevealedFace face,
            float r,
            float g,
            float b,
            float alpha
    ) {
        class_238 box = createThinFaceBox(face.getPos(), face.getFace());

        class_761.method_22982(
                matrices,
                client
                        .method_22940()
                        .method_23000()
                        .getBuffer(class_1921.method_23594()),
                box,
                r,
                g,
                b,
                alpha
        );
    }
}
