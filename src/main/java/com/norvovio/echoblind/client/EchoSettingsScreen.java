package com.norvovio.echoblind.client;

import com.norvovio.echoblind.client.echo.EchoModSettings;

import java.util.Locale;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Sliders for EchoModSettings. Moving any slider stores and saves the value at once.
 */
public final class EchoSettingsScreen extends Screen {
    private final Screen parent;

    public EchoSettingsScreen(Screen parent) {
        super(Component.translatable("screen.echoblind.settings.title"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        int w = 250;
        int x = this.width / 2 - w / 2;
        // Keeps the first slider at least 42px down, below the title at 18 and the description at
        // 30.
        int y = Math.max(42, this.height / 2 - 125);
        int gap = 24;

        // Arguments are: label key, min, max, getter, setter, decimals. With 0 decimals the label
        // shows a whole number; otherwise it shows a multiplier such as "1.25×".
        this.addRenderableWidget(new SettingSlider(x, y, w, "screen.echoblind.settings.mining_radius", 10.0D, 40.0D, EchoModSettings::getMiningRadius, v -> EchoModSettings.setMiningRadius((float) v), 0));
        this.addRenderableWidget(new SettingSlider(x, y += gap, w, "screen.echoblind.settings.placement_radius", 10.0D, 40.0D, EchoModSettings::getPlacementRadius, v -> EchoModSettings.setPlacementRadius((float) v), 0));
        this.addRenderableWidget(new SettingSlider(x, y += gap, w, "screen.echoblind.settings.footstep_echo", 0.5D, 1.5D, EchoModSettings::getFootstepScale, v -> EchoModSettings.setFootstepScale((float) v), 2));
        this.addRenderableWidget(new SettingSlider(x, y += gap, w, "screen.echoblind.settings.other_sounds", 0.5D, 1.5D, EchoModSettings::getOtherSoundScale, v -> EchoModSettings.setOtherSoundScale((float) v), 2));
        this.addRenderableWidget(new SettingSlider(x, y += gap, w, "screen.echoblind.settings.voice_echo", 0.5D, 1.5D, EchoModSettings::getVoiceScale, v -> EchoModSettings.setVoiceScale((float) v), 2));
        this.addRenderableWidget(new SettingSlider(x, y += gap, w, "screen.echoblind.settings.reveal_duration", 0.5D, 2.0D, EchoModSettings::getRevealDurationScale, v -> EchoModSettings.setRevealDurationScale((float) v), 2));
        this.addRenderableWidget(new SettingSlider(x, y += gap, w, "screen.echoblind.settings.echo_brightness", 0.5D, 1.5D, EchoModSettings::getBrightnessScale, v -> EchoModSettings.setBrightnessScale((float) v), 2));
        this.addRenderableWidget(new SettingSlider(x, y += gap, w, "screen.echoblind.settings.max_sound_distance", 16.0D, 64.0D, EchoModSettings::getMaxSoundDistance, EchoModSettings::setMaxSoundDistance, 0));

        int buttonsY = y + 32;
        this.addRenderableWidget(Button.builder(Component.translatable("screen.echoblind.settings.echo_color"), button -> this.minecraft.setScreen(new EchoColorScreen(this)))
                .bounds(this.width / 2 - 125, buttonsY, 120, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("screen.echoblind.common.reset"), button -> {
            EchoModSettings.reset();
            // Rebuilding recreates the sliders, so they read the reset values back through their
            // getters.
            this.rebuildWidgets();
        }).bounds(this.width / 2 + 5, buttonsY, 120, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("screen.echoblind.common.done"), button -> onClose())
                .bounds(this.width / 2 - 60, buttonsY + 26, 120, 20).build());
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractBackground(graphics, mouseX, mouseY, delta);
        graphics.centeredText(this.font, this.title, this.width / 2, 18, 0xFFFFFFFF);
        graphics.centeredText(this.font, Component.translatable("screen.echoblind.settings.description"), this.width / 2, 30, 0xFFA0A0A0);
    }

    @Override
    public void onClose() {
        EchoModSettings.save();
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.parent);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private static final class SettingSlider extends AbstractSliderButton {
        private final String translationKey;
        private final double min;
        private final double max;
        private final DoubleConsumer setter;
        private final int decimals;

        private SettingSlider(int x, int y, int width, String translationKey, double min, double max, DoubleSupplier getter, DoubleConsumer setter, int decimals) {
            // The stored value is mapped into 0..1 and clamped; mining radius 25 within 10..40
            // gives 0.5. A stored value out of range shows at the slider's end but is left
            // unchanged until the slider moves.
            super(x, y, width, 20, Component.empty(), normalized(getter.getAsDouble(), min, max));
            this.translationKey = translationKey;
            this.min = min;
            this.max = max;
            this.setter = setter;
            this.decimals = decimals;
            this.updateMessage();
        }

        private static double normalized(double value, double min, double max) {
            return Math.max(0.0D, Math.min(1.0D, (value - min) / (max - min)));
        }

        private double actualValue() {
            // The inverse of normalized: position 0.5 within 0.5..2.0 gives 1.25.
            return min + this.value * (max - min);
        }

        @Override
        protected void updateMessage() {
            double actual = actualValue();
            // Locale.ROOT keeps a dot as the decimal separator in any language.
            String formatted = decimals == 0 ? Integer.toString((int) Math.round(actual)) : String.format(Locale.ROOT, "%." + decimals + "f×", actual);
            this.setMessage(Component.translatable(translationKey, formatted));
        }

        @Override
        protected void applyValue() {
            // applyValue runs on every change of the slider, so dragging saves repeatedly.
            this.setter.accept(actualValue());
            EchoModSettings.save();
        }
    }
}
