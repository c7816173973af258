/*
 * Lays out eight sliders for EchoModSettings plus buttons for the colour screen, reset and done,
 * centred on the current width and height. Each SettingSlider gets a getter, which it reads once
 * to place its handle. It also gets a setter, which receives the position scaled back to that
 * setting's range whenever method_25344 fires. Every such change is saved at once, and
 * method_25419 saves again before switching back to parent.
 */
package com.norvovio.echoblind.client;

import com.norvovio.echoblind.client.echo.EchoModSettings;

import java.util.Locale;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class EchoSettingsScreen extends class_437 {
    /**
     * Not null-checked here; handed unchanged to method_1507 when leaving.
     */
    private final class_437 parent;

    public EchoSettingsScreen(class_437 parent) {
        super(class_2561.method_43471("screen.echoblind.settings.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int w = 250;
        int x = this.field_22789 / 2 - w / 2;
        // The top never goes above 42, so the first slider stays clear of the title at 18 and the
        // description at 30. With a height of 300, 300/2-125 is 25, so 42 is used.
        int y = Math.max(42, this.field_22790 / 2 - 125);
        int gap = 24;

        // Each later slider advances y with y += gap inside its argument list, so the eighth sits
        // at the first top plus 168 and y is left there.
        this.method_37063(new SettingSlider(x, y, w, "screen.echoblind.settings.mining_radius", 10.0D, 40.0D, EchoModSettings::getMiningRadius, v -> EchoModSettings.setMiningRadius((float) v), 0));
        this.method_37063(new SettingSlider(x, y += gap, w, "screen.echoblind.settings.placement_radius", 10.0D, 40.0D, EchoModSettings::getPlacementRadius, v -> EchoModSettings.setPlacementRadius((float) v), 0));
        this.method_37063(new SettingSlider(x, y += gap, w, "screen.echoblind.settings.footstep_echo", 0.5D, 1.5D, EchoModSettings::getFootstepScale, v -> EchoModSettings.setFootstepScale((float) v), 2));
        this.method_37063(new SettingSlider(x, y += gap, w, "screen.echoblind.settings.other_sounds", 0.5D, 1.5D, EchoModSettings::getOtherSoundScale, v -> EchoModSettings.setOtherSoundScale((float) v), 2));
        this.method_37063(new SettingSlider(x, y += gap, w, "screen.echoblind.settings.voice_echo", 0.5D, 1.5D, EchoModSettings::getVoiceScale, v -> EchoModSettings.setVoiceScale((float) v), 2));
        this.method_37063(new SettingSlider(x, y += gap, w, "screen.echoblind.settings.reveal_duration", 0.5D, 2.0D, EchoModSettings::getRevealDurationScale, v -> EchoModSettings.setRevealDurationScale((float) v), 2));
        this.method_37063(new SettingSlider(x, y += gap, w, "screen.echoblind.settings.echo_brightness", 0.5D, 1.5D, EchoModSettings::getBrightnessScale, v -> EchoModSettings.setBrightnessScale((float) v), 2));
        this.method_37063(new SettingSlider(x, y += gap, w, "screen.echoblind.settings.max_sound_distance", 16.0D, 64.0D, EchoModSettings::getMaxSoundDistance, EchoModSettings::setMaxSoundDistance, 0));

        // 32 below the last slider's top leaves 12 pixels under its 20-pixel height.
        int buttonsY = y + 32;
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.echoblind.settings.echo_color"), button -> this.field_22787.method_1507(new EchoColorScreen(this)))
                .method_46434(this.field_22789 / 2 - 125, buttonsY, 120, 20).method_46431());
        // Sliders read their getter only in the constructor, so existing ones would keep their old
        // handle positions after reset; method_41843 follows it.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.echoblind.common.reset"), button -> {
            EchoModSettings.reset();
            this.method_41843();
        }).method_46434(this.field_22789 / 2 + 5, buttonsY, 120, 20).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43471("screen.echoblind.common.done"), button -> method_25419())
                .method_46434(this.field_22789 / 2 - 60, buttonsY + 26, 120, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        this.method_25420(graphics);
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 18, 0xFFFFFFFF);
        graphics.method_27534(this.field_22793, class_2561.method_43471("screen.echoblind.settings.description"), this.field_22789 / 2, 30, 0xFFA0A0A0);
        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    @Override
    public void method_25419() {
        // Saving here covers changes made outside the sliders, such as reset, which this screen
        // does not save itself.
        EchoModSettings.save();
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * The slider's own position is a 0–1 fraction mapped linearly onto [min, max]; decimals picks
     * the label format.
     */
    private static final class SettingSlider extends class_357 {
        private final String translationKey;
        private final double min;
        private final double max;
        private final DoubleConsumer setter;
        private final int decimals;

        private SettingSlider(int x, int y, int width, String translationKey, double min, double max, DoubleSupplier getter, DoubleConsumer setter, int decimals) {
            // An empty label is passed up because method_25346 needs translationKey, min, max and
            // decimals, which are only assigned afterwards.
            super(x, y, width, 20, class_2561.method_43473(), normalized(getter.getAsDouble(), min, max));
            this.translationKey = translationKey;
            this.min = min;
            this.max = max;
            this.setter = setter;
            this.decimals = decimals;
            this.method_25346();
        }

        /**
         * Clamps so a stored value outside the range pins the handle to an end: in 10–40, 25 gives
         * 0.5, 50 gives 1.0 and 5 gives 0.0.
         */
        private static double normalized(double value, double min, double max) {
            return Math.max(0.0D, Math.min(1.0D, (value - min) / (max - min)));
        }

        private double actualValue() {
            // Inverse of normalized: fraction 0.5 in 0.5–1.5 gives 1.0.
            return min + this.field_22753 * (max - min);
        }

        @Override
        protected void method_25346() {
            double actual = actualValue();
            // Locale.ROOT keeps a dot separator; with decimals 0 the value is rounded, so 24.6
            // shows as 25, and with 2 it reads like 1.25×.
            String formatted = decimals == 0 ? Integer.toString((int) Math.round(actual)) : String.format(Locale.ROOT, "%." + decimals + "f×", actual);
            this.method_25355(class_2561.method_43469(translationKey, formatted));
        }

        @Override
        protected void method_25344() {
            // The unrounded value is sent, so a radius may be stored as 24.6 while the label shows
            // 25.
            this.setter.accept(actualValue());
            EchoModSettings.save();
        }
    }
}
