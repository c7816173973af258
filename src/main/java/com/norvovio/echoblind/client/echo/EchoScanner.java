/*
 * Reveals surfaces and entities near the expanding edge of an echo pulse. scanPulse always runs
 * the block scan and adds the entity scan only for strong pulses. The block scan walks a cube
 * around the pulse origin and keeps positions that lie in a shell around the current radius, are
 * not skipped by method_26215 and have at least one exposed face. For each kept position it
 * multiplies the pulse power by surface, distance and fluid-path factors, and hands each exposed
 * face to EchoRevealManager.revealFace when the result is above 0.05.
 */
package com.norvovio.echoblind.client.echo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3481;
import net.minecraft.class_3486;
import net.minecraft.class_3610;

@Environment(EnvType.CLIENT)
public class EchoScanner {
    /**
     * Half-width of the shell, so a block counts when its distance from the origin is within 0.75
     * of the radius (a band 1.5 blocks thick); it also pads the cube that is walked.
     */
    private static final double SHELL_THICKNESS = 0.75D;
    /**
     * Counts blocks, not faces. Once reached, the scan returns mid-loop, so positions later in the
     * x, then y, then z order (the positive-x side) are the ones dropped.
     */
    private static final int MAX_BLOCKS_PER_SCAN = 300;

    public static void scanPulse(class_310 client, EchoPulse pulse) {
        scanBlocks(client, pulse);

        // Strong pulses may reveal nearby entities.
        if (pulse.getPower() >= 0.45F) {
            scanEntities(client, pulse);
        }
    }

    private static void scanBlocks(class_310 client, EchoPulse pulse) {
        // The helpers below read client.field_1687 without their own check, so this guard must run
        // before any of them.
        if (client.field_1687 == null) return;

        class_243 origin = pulse.getOrigin();
        float radius = pulse.getRadius();
        // Example: radius 5.0 gives ceil(5.75) = 6, so the cube spans -6..6 on each axis, which is
        // 13 × 13 × 13 = 2197 positions.
        int scanRadius = (int) Math.ceil(radius + SHELL_THICKNESS);
        class_2338 center = class_2338.method_49638(origin);
        int revealed = 0;

        for (int x = -scanRadius; x <= scanRadius; x++) {
            for (int y = -scanRadius; y <= scanRadius; y++) {
                for (int z = -scanRadius; z <= scanRadius; z++) {
                    if (revealed >= MAX_BLOCKS_PER_SCAN) return;

                    class_2338 pos = center.method_10069(x, y, z);
                    // The square root of method_19770 measured against the exact origin, not the
                    // block centre. With radius 5, a position at 5.6 is kept (off by 0.6) and one
                    // at 5.8 is skipped.
                    double distance = Math.sqrt(pos.method_19770(origin));

                    if (Math.abs(distance - radius) > SHELL_THICKNESS) continue;

                    class_2680 state = client.field_1687.method_8320(pos);
                    if (state.method_26215()) continue;

                    // Requires at least one exposed face. revealSurfaceFaces repeats the same face
                    // test to pick which faces to reveal.
                    if (!isSurfaceBlock(client, pos)) continue;

                    float surfaceMultiplier = getSurfaceEchoMultiplier(state);
                    float distanceMultiplier = getDistanceEchoMultiplier((float) distance);
                    float pathMultiplier = getFluidPathMultiplier(client, origin, pos);
                    // Example: power 0.8, default surface 0.85, distance 6 (factor 1.0) and a path
                    // with no fluid (1.0) gives 0.68.
                    float reflectedPower = pulse.getPower() * surfaceMultiplier * distanceMultiplier * pathMultiplier;

                    // Faint echoes are dropped before they count toward MAX_BLOCKS_PER_SCAN, so
                    // only revealed blocks use up the cap.
                    if (reflectedPower <= 0.05F) continue;

                    revealSurfaceFaces(client, pos, reflectedPower);
                    revealed++;
                }
            }
        }
    }

    /**
     * Full strength up to 6 blocks and 0.85 up to 8. Beyond 8 it loses 0.08 per block from 0.85
     * down to a floor of 0.18. At 12 blocks this gives 0.85 - 4 * 0.08 = 0.53, and from 16.375
     * blocks on the floor applies.
     */
    private static float getDistanceEchoMultiplier(float distance) {
        if (distance <= EchoConfig.BRIGHT_DISTANCE) return 1.0F;
        if (distance <= EchoConfig.FADE_START_DISTANCE) return 0.85F;
        float fade = 0.85F - ((distance - EchoConfig.FADE_START_DISTANCE) * 0.08F);
        return Math.max(EchoConfig.MIN_DISTANCE_ALPHA, fade);
    }

    /**
     * Checks the groups in order and returns on the first match: 1.35, 1.15, 0.75, 0.35, 0.55. A
     * state matching an earlier group keeps that factor even if it also carries fluid.
     */
    private static float getSurfaceEchoMultiplier(class_2680 state) {
        if (state.method_26164(class_3481.field_28989)
                || state.method_26164(class_3481.field_29194)
                || state.method_26164(class_3481.field_23062)
                || state.method_26164(class_3481.field_28990)
                || state.method_26164(class_3481.field_28991)
                || state.method_26164(class_3481.field_28988)
                || state.method_26164(class_3481.field_29195)
                || state.method_26164(class_3481.field_29193)) {
            return 1.35F;
        }

        if (state.method_27852(class_2246.field_28888)
                || state.method_27852(class_2246.field_10340)
                || state.method_27852(class_2246.field_27165)
                || state.method_27852(class_2246.field_27114)
                || state.method_27852(class_2246.field_22091)
                || state.method_27852(class_2246.field_23869)) {
            return 1.15F;
        }

        if (state.method_26164(class_3481.field_15475) || state.method_26164(class_3481.field_15471)) return 0.75F;

        if (state.method_26164(class_3481.field_15503)
                || state.method_27852(class_2246.field_10446)
                || state.method_27852(class_2246.field_10146)
                || state.method_27852(class_2246.field_10423)
                || state.method_27852(class_2246.field_10113)) {
            return 0.35F;
        }

        if (state.method_27852(class_2246.field_10566)
                || state.method_27852(class_2246.field_10219)
                || state.method_27852(class_2246.field_10102)
                || state.method_27852(class_2246.field_10255)
                || state.method_27852(class_2246.field_10460)) {
            return 0.55F;
        }

        // The fluid of the state is only looked at when no tag or block test above matched. Any
        // other state falls through to 0.85.
        class_3610 fluidState = state.method_26227();
        if (fluidState.method_15767(class_3486.field_15517)) return 0.25F;
        if (fluidState.method_15767(class_3486.field_15518)) return 0.12F;

        return 0.85F;
    }

    /**
     * Samples points along the straight line from the origin to the target's centre, about two per
     * block and at most 96 steps, skipping both ends. Each time the samples enter water the factor
     * is multiplied by 0.25, and each entry into lava by 0.12. Example: distance 10 gives 20
     * steps, so 19 samples. Two separate water crossings give 0.0625, and a third gives 0.015625,
     * which is at or under the 0.03 cutoff, so 0 is returned.
     */
    private static float getFluidPathMultiplier(class_310 client, class_243 origin, class_2338 target) {
        class_243 targetCenter = class_243.method_24953(target);
        class_243 delta = targetCenter.method_1020(origin);
        double distance = delta.method_1033();
        // A target centre that coincides with the origin has no path to sample.
        if (distance < 0.001D) return 1.0F;

        // At least 1, so a short path such as distance 0.4 gives ceil(0.8) = 1 step, the loop does
        // not run, and the factor stays 1.0.
        int steps = Math.min(96, Math.max(1, (int) Math.ceil(distance * 2.0D)));
        boolean insideWater = false;
        boolean insideLava = false;
        float multiplier = 1.0F;

        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            class_2338 samplePos = class_2338.method_49638(origin.method_1019(delta.method_1021(t)));
            class_3610 fluid = client.field_1687.method_8316(samplePos);

            boolean water = fluid.method_15767(class_3486.field_15517);
            boolean lava = fluid.method_15767(class_3486.field_15518);

            if (water && !insideWater) multiplier *= 0.25F;
            if (lava && !insideLava) multiplier *= 0.12F;

            // Keeps the previous sample's fluid so that a run of samples inside one body of fluid
            // is charged once. Leaving and re-entering the fluid charges it again.
            insideWater = water;
            insideLava = lava;

            // Stops sampling once the path is too damped to matter; returning 0 then makes the
            // caller's reflected power 0.
            if (multiplier <= 0.03F) return 0.0F;
        }

        return multiplier;
    }

    private static boolean isSurfaceBlock(class_310 client, class_2338 pos) {
        for (class_2350 direction : class_2350.values()) {
            if (isExposedFace(client, pos, direction)) {
                return true;
            }
        }
        return false;
    }

    private static void revealSurfaceFaces(class_310 client, class_2338 pos, float power) {
        for (class_2350 direction : class_2350.values()) {
            if (isExposedFace(client, pos, direction)) {
                EchoRevealManager.revealFace(pos, direction, power);
            }
        }
    }

    /**
     * Reads the state at pos again on every call, so one block can be looked up as many as twelve
     * times across isSurfaceBlock and revealSurfaceFaces. For a state whose fluid is not empty by
     * method_15769, a face counts as exposed when the neighbour has no fluid or a fluid that
     * method_15780 does not match. Any other state counts as exposed only when the neighbour
     * passes method_26215.
     */
    private static boolean isExposedFace(class_310 client, class_2338 pos, class_2350 direction) {
        class_2680 state = client.field_1687.method_8320(pos);
        class_2680 neighbour = client.field_1687.method_8320(pos.method_10093(direction));
        class_3610 selfFluid = state.method_26227();

        if (!selfFluid.method_15769()) {
            class_3610 neighbourFluid = neighbour.method_26227();
            return neighbourFluid.method_15769() || !neighbourFluid.method_15772().method_15780(selfFluid.method_15772());
        }

        return neighbour.method_26215();
    }

    /**
     * Collects the entities that method_8335 returns for a cube of half-width radius + 2 around
     * the origin, with client.field_1724 passed in. Each one whose position lies within 1.5 of the
     * radius is revealed. The margin of 2 is wider than the 1.5 band, so the cube covers the band
     * along each axis.
     */
    private static void scanEntities(class_310 client, EchoPulse pulse) {
        if (client.field_1687 == null || client.field_1724 == null) return;

        class_243 origin = pulse.getOrigin();
        float radius = pulse.getRadius();

        class_238 searchBox = new class_238(origin, origin).method_1014(radius + 2.0D);

        for (class_1297 entity : client.field_1687.method_8335(client.field_1724, searchBox)) {
            double distance = entity.method_19538().method_1022(origin);
            if (Math.abs(distance - radius) <= 1.5D) {
                EchoEntityRevealManager.reveal(entity);
            }
        }
    }
}
