/*
 * Turns sounds into echo pulses. onSoundPlayed reads the sound's position, volume, category and id
 * path, and drops sounds that are too far away. It throttles with a global cooldown and a
 * per-block cooldown, kept in static state across calls, and stops when EchoManager already holds
 * enough pulses. It then sorts the path into break or hit, placement, footstep or other, derives
 * power, radius and speed for that kind, adds an EchoPulse, stamps the cooldowns and prunes old
 * per-block entries.
 */
package com.norvovio.echoblind.client.echo;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1113;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3419;

/**
 * Converts selected Minecraft sounds into Echo pulses.
 */
@Environment(EnvType.CLIENT)
public final class SoundEchoHandler {

    /**
     * Footsteps use 1 and 3 ticks instead of these two defaults.
     */
    private static final int DEFAULT_GLOBAL_COOLDOWN_TICKS = 3;
    private static final int DEFAULT_POSITION_COOLDOWN_TICKS = 10;

    /**
     * Compared with the size of EchoManager's whole pulse list, so pulses from any source count
     * toward this limit.
     */
    private static final int MAX_PULSES_FROM_SOUNDS = 12;

    /**
     * Keyed by the block containing the sound and pruned after each pulse.
     */
    private static final Map<class_2338, Long> POSITION_COOLDOWNS = new HashMap<>();
    private static long lastGlobalSoundEchoTime = -9999L;

    private SoundEchoHandler() {
    }

    public static void onSoundPlayed(class_1113 sound) {
        if (sound == null) return;

        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) return;

        // Only the newly played instance is inspected.
        final class_243 soundPos;
        final float volume;
        final class_3419 category;
        final String soundPath;

        // A RuntimeException from any accessor drops the sound without a pulse. A null id becomes
        // an empty path, which no classifier matches, so such a sound is handled as "other".
        try {
            soundPos = new class_243(sound.method_4784(), sound.method_4779(), sound.method_4778());
            volume = Math.max(0.0F, sound.method_4781());
            category = sound.method_4774();
            class_2960 id = sound.method_4775();
            soundPath = id == null ? "" : id.method_12832();
        } catch (RuntimeException ignored) {
            return;
        }

        double distance = client.field_1724.method_19538().method_1022(soundPos);
        // Sounds farther from client.field_1724 than the settings' max sound distance (48 by
        // default) are ignored.
        if (distance > EchoModSettings.getMaxSoundDistance()) return;

        // The flags can overlap. The if-chain below gives break or hit first priority, then
        // placement, then footstep, so a path that matches both "break" and "step" makes a break
        // pulse.
        final boolean footstep = isFootstep(soundPath);
        final boolean blockBreak = isBlockBreak(soundPath);
        final boolean blockHit = isBlockHit(soundPath);
        final boolean blockPlace = isPlacementSound(soundPath);

        long worldTime = client.field_1687.method_8510();
        int globalCooldown = footstep ? 1 : DEFAULT_GLOBAL_COOLDOWN_TICKS;
        int positionCooldown = footstep ? 3 : DEFAULT_POSITION_COOLDOWN_TICKS;

        // Stamps ahead of this world's time were made in a world left since, so they no longer
        // hold.
        if (lastGlobalSoundEchoTime > worldTime) {
            lastGlobalSoundEchoTime = -9999L;
            POSITION_COOLDOWNS.clear();
        }

        // Example with the default 3: last pulse at tick 100 means a sound at 102 is skipped and
        // one at 103 passes.
        if (worldTime - lastGlobalSoundEchoTime < globalCooldown) return;
        if (EchoManager.getPulses().size() >= MAX_PULSES_FROM_SOUNDS) return;

        class_2338 soundBlock = class_2338.method_49638(soundPos);
        // An unseen block defaults to -9999, so its first sound passes.
        long lastAtPosition = POSITION_COOLDOWNS.getOrDefault(soundBlock, -9999L);
        if (worldTime - lastAtPosition < positionCooldown) return;

        float power;
        float radius;
        float speed;

        // Linear falloff over the max sound distance with a 0.30 floor. At the default 48, 12
        // blocks gives 0.75, and from 33.6 blocks on the floor applies.
        float distanceMultiplier = (float) Math.max(0.30D, 1.0D - (distance / EchoModSettings.getMaxSoundDistance()));

        if (blockBreak || blockHit) {
            // Mining and placement ignore volume: power is a fixed base scaled only by distance,
            // and the radius comes from settings.
            power = 0.68F * distanceMultiplier;
            radius = EchoModSettings.getMiningRadius();
            speed = 1.10F;
        } else if (blockPlace) {
            power = 0.75F * distanceMultiplier;
            radius = EchoModSettings.getPlacementRadius();
            speed = 1.12F;
        } else if (footstep) {
            // Clamped to [0.50, 0.90]. Example: volume 1, distance factor 1 and scale 1 give 1.15,
            // clamped to 0.90, so radius 17 + 8.1 = 25.1 and speed 1.315. At the 0.50 floor,
            // radius is 21.5 and speed 1.175.
            power = Math.min(0.90F, Math.max(0.50F, volume * 1.15F * distanceMultiplier * EchoModSettings.getFootstepScale()));
            radius = 17.0F + (power * 9.0F);
            speed = 1.00F + (power * 0.35F);
        } else {
            float categoryMultiplier = categoryMultiplier(category);
            // Example: volume 0.5, category 0.85, distance factor 0.75 and scale 1 give 0.31875,
            // so radius 6 + 7.0125 = 13.0125 and speed about 0.757.
            power = Math.min(1.0F, Math.max(0.12F, volume * categoryMultiplier * distanceMultiplier * EchoModSettings.getOtherSoundScale()));
            radius = 6.0F + (power * 22.0F);
            speed = 0.55F + (power * 0.65F);
        }

        EchoManager.addPulse(new EchoPulse(soundPos, radius, speed, power));

        // The stamps are set only after a pulse is actually added, so a sound that was rejected
        // starts no cooldown.
        lastGlobalSoundEchoTime = worldTime;
        POSITION_COOLDOWNS.put(soundBlock, worldTime);

        // An entry older than 200 ticks is far past the longest position cooldown of 10, so
        // removing it changes no decision and keeps the map small.
        POSITION_COOLDOWNS.entrySet().removeIf(entry -> worldTime - entry.getValue() > 200L);
    }

    /**
     * Plain substring matching on the path, so any path ending in "step" counts, whatever comes
     * before it.
     */
    private static boolean isFootstep(String path) {
        return path.contains(".step")
                || path.endsWith("step")
                || path.contains("step.")
                || path.contains("footstep");
    }

    private static boolean isBlockBreak(String path) {
        return path.contains(".break")
                || path.endsWith("break")
                || path.contains("break.");
    }

    private static boolean isBlockHit(String path) {
        return path.contains(".hit")
                || path.endsWith("hit")
                || path.contains("hit.");
    }

    /**
     * The only classifier with a null or empty guard. onSoundPlayed never passes null, since a
     * missing id becomes an empty path.
     */
    private static boolean isPlacementSound(String path) {
        // Placement sounds plus a few other world-altering actions: buckets, bottles, end portal frames,
        // respawn anchors, composters, candles and item frames.
        if (path == null || path.isEmpty()) return false;

        return path.contains(".place")
                || path.endsWith("place")
                || path.contains("place.")
                || path.contains("_place")
                || path.equals("item.bucket.empty")
                || path.equals("item.bucket.empty_lava")
                || path.equals("item.bucket.empty_powder_snow")
                || path.equals("item.bottle.empty")
                || path.equals("block.end_portal_frame.fill")
                || path.equals("block.respawn_anchor.charge")
                || path.equals("block.composter.fill")
                || path.equals("block.composter.fill_success")
                || path.equals("block.candle.add_candle")
                || path.equals("block.cake.add_candle")
                || path.equals("entity.item_frame.add_item")
                || path.equals("entity.glow_item_frame.add_item");
    }

    /**
     * Two categories map to 1.0, two to 0.85 and two to 0.55. Any other value, null included, gets
     * 0.70.
     */
    private static float categoryMultiplier(class_3419 category) {
        if (category == class_3419.field_15248 || category == class_3419.field_15251) return 1.0F;
        if (category == class_3419.field_15245 || category == class_3419.field_15254) return 0.85F;
        if (category == class_3419.field_15256 || category == class_3419.field_15252) return 0.55F;
        return 0.70F;
    }
}
