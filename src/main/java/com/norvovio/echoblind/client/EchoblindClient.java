/*
 * Client entry point. It first loads the color and mod settings, then registers a K key binding.
 * An end-of-client-tick hook opens the settings screen on top of the current one whenever that key
 * is pressed. It then registers the echo subsystems in a fixed order and binds a renderer factory
 * to the mimic entity type.
 */
package com.norvovio.echoblind.client;

import com.norvovio.echoblind.client.echo.EchoBlockBreakHandler;
import com.norvovio.echoblind.client.echo.EchoColorSettings;
import com.norvovio.echoblind.client.echo.EchoEntityRevealManager;
import com.norvovio.echoblind.client.echo.EchoManager;
import com.norvovio.echoblind.client.echo.EchoModSettings;
import com.norvovio.echoblind.client.echo.EchoRevealManager;
import com.norvovio.echoblind.client.echo.EchoWorldRenderer;
import com.norvovio.echoblind.client.echo.FalseEchoManager;
import com.norvovio.echoblind.client.echo.SoundRevealManager;
import com.norvovio.echoblind.client.echo.SoundRevealPostProcessor;
import com.norvovio.echoblind.entity.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_6344;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class EchoblindClient implements ClientModInitializer {
    /**
     * Static so the tick callback can read the binding after it is registered.
     */
    private static class_304 settingsKey;

    @Override
    public void onInitializeClient() {
        // The color and the settings are loaded before any screen or pulse reads them. On first
        // run this writes the default files.
        EchoColorSettings.load();
        EchoModSettings.load();
        settingsKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.echoblind.echo_color",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                "category.echoblind"
        ));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each call consumes one queued press. The loop therefore opens the screen once per
            // press queued since the last tick, each time with the then-current screen as parent.
            while (settingsKey.method_1436()) {
                client.method_1507(new EchoSettingsScreen(client.field_1755));
            }
        });

        // Several of these add end-of-tick callbacks. Fabric runs them in registration order, so
        // pulses advance and scan before the revealed faces age in the same tick.
        EchoManager.register();
        SoundRevealManager.register();
        SoundRevealPostProcessor.register();
        EchoRevealManager.register();
        FalseEchoManager.register();
        EchoEntityRevealManager.register();
        EchoBlockBreakHandler.register();
        EchoWorldRenderer.register();

        // The mimic entity type uses the renderer built by the class_6344 constructor.
        EntityRendererRegistry.register(ModEntities.ECHO_MIMIC, class_6344::new);
    }
}
