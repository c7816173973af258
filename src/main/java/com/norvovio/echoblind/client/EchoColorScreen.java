/*
 * A client screen for picking the echo color, with a saturation/brightness palette, a hue bar and
 * a hex text field. Every change is written straight into EchoColorSettings, which holds the
 * single stored RGB value. The screen keeps its own hue, saturation and brightness, so the
 * selectors stay where the user put them instead of being rebuilt from RGB. Palette positions are
 * computed in init and are read by both the mouse handlers and the renderer. Closing saves the
 * color and shows the parent screen again.
 */
package com.norvovio.echoblind.client;

import com.norvovio.echoblind.client.echo.EchoColorSettings;

import java.awt.Color;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class EchoColorScreen extends class_437 {
    /**
     * Palette size in pixels. Saturation runs along the width and brightness down the height.
     */
    private static final int PALETTE_W = 220;
    private static final int PALETTE_H = 120;
    /**
     * The hue bar is this wide and as tall as the palette.
     */
    private static final int HUE_W = 18;

    /**
     * The screen shown again when this one closes. It may be null.
     */
    private final class_437 parent;
    private class_342 hexField;

    /**
     * Each of these is in 0..1, as Color.RGBtoHSB returns. They are kept apart from the stored RGB
     * because converting back loses detail: black comes back with hue 0 and saturation 0, so
     * rebuilding from RGB would snap the hue marker to the top.
     */
    private float hue;
    private float saturation;
    private float brightness;

    /**
     * Set by a press inside a region and cleared by any release. While set, moves outside the
     * region still update the color, with the values clamped to the edges.
     */
    private boolean draggingPalette;
    private boolean draggingHue;
    /**
     * Screen positions assigned in init. They are zero until the screen has been laid out.
     */
    private int paletteX;
    private int paletteY;
    private int hueX;

    public EchoColorScreen(class_437 parent) {
        super(class_2561.method_43470("EchoBlind — Echo Color"));
        this.parent = parent;

        int rgb = EchoColorSettings.getRgb();
        // Unpacks the 24-bit value into bytes. For 0x33D1FF that gives red 51, green 209 and blue
        // 255.
        float[] hsb = Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, null);
        this.hue = hsb[0];
        this.saturation = hsb[1];
        this.brightness = hsb[2];
    }

    @Override
    protected void method_25426() {
        // Center the palette together with the hue bar next to it
        paletteX = field_22789 / 2 - (PALETTE_W + 10 + HUE_W) / 2;
        // The block is lifted 25 pixels so the hex field and buttons fit below it. At height 240
        // this gives paletteY = 120 - 60 - 25 = 35.
        paletteY = field_22790 / 2 - (PALETTE_H / 2) - 25;
        hueX = paletteX + PALETTE_W + 10;

        // The hex field sits centered under the palette, and the buttons sit 30 pixels lower.
        hexField = new class_342(field_22793, field_22789 / 2 - 80, paletteY + PALETTE_H + 24, 160, 20, class_2561.method_43470("Hex color"));
        // Seven characters fit "#RRGGBB".
        hexField.method_1880(7);
        // The text is filled in before the change listener is attached.
        hexField.method_1852(EchoColorSettings.getHex());
        // Only valid hex moves the selectors, so half-typed input leaves the palette alone. The
        // one-argument setHex also saves on every valid edit. Text equal to the stored color, as
        // the palette and hue bar set it, leaves the selectors where they were picked.
        hexField.method_1863(value -> {
            // The comparison ignores case because getHex writes uppercase, so typing the current
            // color in lowercase changes nothing.
            if (!value.equalsIgnoreCase(EchoColorSettings.getHex()) && EchoColorSettings.setHex(value)) {
                int rgb = EchoColorSettings.getRgb();
                float[] hsb = Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, null);
                hue = hsb[0];
                saturation = hsb[1];
                brightness = hsb[2];
            }
        });

        method_37063(hexField);
        // reset goes through the saving setHex. Setting the field text afterwards fires the
        // listener with text equal to the stored hex, so the listener leaves the freshly synced
        // HSB alone.
        method_37063(class_4185.method_46430(class_2561.method_43470("Reset"), button -> {
            EchoColorSettings.reset();
            syncFromSettings();
        }).method_46434(field_22789 / 2 - 105, paletteY + PALETTE_H + 54, 100, 20).method_46431());

        // Done goes through the screen's close method, which saves and returns to the parent.
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), button -> method_25419())
                .method_46434(field_22789 / 2 + 5, paletteY + PALETTE_H + 54, 100, 20).method_46431());
    }

    /**
     * Rebuilds the selectors from the stored RGB, for cases where the color changed outside the
     * palette. The null check skips the field if it has not been built yet.
     */
    private void syncFromSettings() {
        int rgb = EchoColorSettings.getRgb();
        float[] hsb = Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, null);
        hue = hsb[0];
        saturation = hsb[1];
        brightness = hsb[2];
        if (hexField != null) hexField.method_1852(EchoColorSettings.getHex());
    }

    private void updateFromPalette(double mouseX, double mouseY) {
        // x maps to saturation and y maps to brightness, with brightness inverted so the top is
        // bright. A click at paletteX+110, paletteY+30 gives saturation 0.5 and brightness 1 -
        // 0.25 = 0.75.
        saturation = clamp((float) ((mouseX - paletteX) / PALETTE_W));
        brightness = 1.0f - clamp((float) ((mouseY - paletteY) / PALETTE_H));
        applyHsb();
    }

    private void updateHue(double mouseY) {
        // Hue runs from 0 at the top to 1 at the bottom. A point 60 pixels down gives 0.5.
        hue = clamp((float) ((mouseY - paletteY) / PALETTE_H));
        applyHsb();
    }

    private void applyHsb() {
        // HSBtoRGB sets the top byte to 0xFF, which is masked off here so only 24 bits are stored.
        int rgb = Color.HSBtoRGB(hue, saturation, brightness) & 0x00FFFFFF;
        EchoColorSettings.setRgb((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF);
        // Saves on every palette or hue update, so a drag writes the file on each mouse move.
        EchoColorSettings.save();
        // The field is rewritten only when its text differs from the stored color. The listener
        // then sees matching text and does not recompute the HSB.
        if (hexField != null && !hexField.method_1882().equalsIgnoreCase(EchoColorSettings.getHex())) {
            hexField.method_1852(EchoColorSettings.getHex());
        }
    }

    private static float clamp(float value) {
        return Math.max(0.0f, Math.min(1.0f, value));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Bounds are inclusive and the palette is checked first. Returning true consumes the
        // press, and other presses fall through to the widgets.
        if (button == 0 && mouseX >= paletteX && mouseX <= paletteX + PALETTE_W && mouseY >= paletteY && mouseY <= paletteY + PALETTE_H) {
            draggingPalette = true;
            updateFromPalette(mouseX, mouseY);
            return true;
        }
        if (button == 0 && mouseX >= hueX && mouseX <= hueX + HUE_W && mouseY >= paletteY && mouseY <= paletteY + PALETTE_H) {
            draggingHue = true;
            updateHue(mouseY);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button == 0 && draggingPalette) {
            updateFromPalette(mouseX, mouseY);
            return true;
        }
        if (button == 0 && draggingHue) {
            updateHue(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Both flags are cleared on release of any button.
        draggingPalette = false;
        draggingHue = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        context.method_27534(field_22793, field_22785, field_22789 / 2, paletteY - 28, 0xFFFFFF);
        context.method_27534(field_22793, class_2561.method_43470("Choose the echolocation color or enter a HEX code"), field_22789 / 2, paletteY - 14, 0xA0A0A0);

        // The palette is filled in 2x2 cells, which is 110 x 60 = 6600 fills each frame, each with
        // its own HSB conversion.
        for (int x = 0; x < PALETTE_W; x += 2) {
            float s = x / (float) (PALETTE_W - 1);
            for (int y = 0; y < PALETTE_H; y += 2) {
                float b = 1.0f - (y / (float) (PALETTE_H - 1));
                int color = 0xFF000000 | (Color.HSBtoRGB(hue, s, b) & 0x00FFFFFF);
                // Math.min clips the last cell in each row and column to the palette edge.
                context.method_25294(paletteX + x, paletteY + y, paletteX + Math.min(x + 2, PALETTE_W), paletteY + Math.min(y + 2, PALETTE_H), color);
            }
        }

        // The hue bar uses full saturation and brightness in 60 two-pixel bands.
        for (int y = 0; y < PALETTE_H; y += 2) {
            float h = y / (float) (PALETTE_H - 1);
            int color = 0xFF000000 | (Color.HSBtoRGB(h, 1.0f, 1.0f) & 0x00FFFFFF);
            context.method_25294(hueX, paletteY + y, hueX + HUE_W, paletteY + Math.min(y + 2, PALETTE_H), color);
        }

        // A 7x7 outline centered on the current saturation and brightness.
        int selectorX = paletteX + Math.round(saturation * PALETTE_W);
        int selectorY = paletteY + Math.round((1.0f - brightness) * PALETTE_H);
        context.method_49601(selectorX - 3, selectorY - 3, 7, 7, 0xFFFFFFFF);
        // The hue marker is 5 pixels tall and sticks out 2 pixels on each side of the bar.
        int hueY = paletteY + Math.round(hue * PALETTE_H);
        context.method_49601(hueX - 2, hueY - 2, HUE_W + 4, 5, 0xFFFFFFFF);

        // A 22-pixel preview swatch to the left of the hex field. The alpha is forced opaque
        // because the stored value has no alpha.
        int previewColor = 0xFF000000 | EchoColorSettings.getRgb();
        context.method_25294(field_22789 / 2 - 110, paletteY + PALETTE_H + 23, field_22789 / 2 - 88, paletteY + PALETTE_H + 45, previewColor);
        context.method_49601(field_22789 / 2 - 110, paletteY + PALETTE_H + 23, 22, 22, 0xFFFFFFFF);

        // The widgets are drawn last so they sit on top of the palette.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Saves before leaving, then switches back to the parent if the client is set.
        EchoColorSettings.save();
        if (field_22787 != null) field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25421() {
        // Reports that this screen does not pause the game.
        return false;
    }
}
