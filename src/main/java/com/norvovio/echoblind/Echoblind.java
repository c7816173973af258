/*
 * Common mod entry point. On initialization it registers the mod's entity types first, then the
 * mimic-animal handler and then the permanent night vision handler, and prints one load line to
 * standard output.
 */
package com.norvovio.echoblind;

import com.norvovio.echoblind.entity.MimicAnimalManager;
import com.norvovio.echoblind.entity.ModEntities;
import com.norvovio.echoblind.world.PermanentNightVisionManager;

import net.fabricmc.api.ModInitializer;

public class Echoblind implements ModInitializer {
    public static final String MOD_ID = "echoblind";

    @Override
    public void onInitialize() {
        ModEntities.register();
        MimicAnimalManager.register();
        PermanentNightVisionManager.register();

        System.out.println("[EchoBlind] Loaded: echo system + mimic + permanent night vision");
    }
}
