// Stand-in for blaze3d's RenderSystem: records the render state the mod sets; nothing is rendered.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.class_5944;

public final class RenderSystem {
    public static boolean depthTest;
    public static boolean depthMask = true;
    public static boolean blend;
    public static boolean cull = true;
    public static float[] clearColor = new float[4];
    /** Each clear(mask) call, in order. */
    public static final java.util.List<Integer> CLEARS = new java.util.ArrayList<>();
    public static class_5944 shader;

    private RenderSystem() {
    }

    public static void clearColor(float red, float green, float blue, float alpha) {
        clearColor = new float[]{red, green, blue, alpha};
    }

    /**
     * Only records the mask; nothing is cleared, and onMac is ignored.
     */
    public static void clear(int mask, boolean onMac) {
        CLEARS.add(mask);
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void disableDepthTest() {
        depthTest = false;
    }

    public static void depthMask(boolean mask) {
        depthMask = mask;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    /**
     * Empty here, whereas blaze3d sets the source-alpha, one-minus-source-alpha blend function.
     */
    public static void defaultBlendFunc() {
    }

    public static void enableCull() {
        cull = true;
    }

    public static void disableCull() {
        cull = false;
    }

    public static void setShader(Supplier<class_5944> supplier) {
        shader = supplier.get();
    }
}
