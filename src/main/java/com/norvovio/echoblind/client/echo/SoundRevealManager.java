/*
 * Keeps a bounded, client-side list of expanding reveal spheres that other code fills from echo
 * pulses and ore pulses. Each add method evicts the oldest entries once MAX_REVEALS is reached,
 * then appends a new SoundReveal. The tick handler hooked in by register() ages every entry and
 * drops dead ones, and it empties the list whenever client.field_1687 is null. Renderers read a
 * copy through getReveals, and isPositionRevealed tests a point against every sphere that is still
 * strong enough.
 */
package com.norvovio.echoblind.client.echo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_243;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class SoundRevealManager {
    /**
     * Capacity of the list; SoundRevealPostProcessor reuses it as its number of shader uniform
     * slots, so a change here needs matching slots in the shader.
     */
    public static final int MAX_REVEALS = 8;
    private static final List<SoundReveal> REVEALS = new ArrayList<>();

    private SoundRevealManager() {
    }

    public static void register() {
        // Until this is called once, no reveal ever ages or expires.
        ClientTickEvents.END_CLIENT_TICK.register(SoundRevealManager::tick);
    }

    private static void tick(class_310 client) {
        // Clearing here means no reveal outlives a null field_1687.
        if (client.field_1687 == null) {
            REVEALS.clear();
            return;
        }

        // Removing through the iterator drops dead entries during the walk without a
        // ConcurrentModificationException.
        Iterator<SoundReveal> iterator = REVEALS.iterator();
        while (iterator.hasNext()) {
            SoundReveal reveal = iterator.next();
            reveal.tick();
            if (reveal.isDead()) {
                iterator.remove();
            }
        }
    }

    public static void addFromPulse(EchoPulse pulse) {
        add(pulse.getOrigin(), pulse.getMaxRadius(), pulse.getSpeed(), pulse.getPower());
    }

    public static void add(class_243 origin, float maxRadius, float speed, float power) {
        if (origin == null) {
            return;
        }

        // The radius is clamped to 3..36; weak or small pulses then shrink to 56%, capped at 7.6.
        // For example, maxRadius 20 with power 0.5 gives 20 × 0.56 = 11.2, which becomes 7.6.
        float radius = Math.max(3.0F, Math.min(36.0F, maxRadius));
        if (power <= 0.65F || maxRadius <= 10.0F) {
            radius = Math.max(3.0F, Math.min(7.6F, radius * 0.56F));
        }

        // The 0.18 floor keeps the speed positive, so the expansion tick count below stays finite;
        // power is clamped to 0.38..1.
        float revealSpeed = Math.max(0.18F, speed * 0.75F);
        float normalizedPower = Math.max(0.38F, Math.min(1.0F, power));
        // Example: radius 7.6 and speed 0.4 give revealSpeed 0.3 and 26 expansion ticks. With
        // power 0.5, life is 26 + 34 + 9 = 69, times the reveal duration scale (1 by default).
        int expansionTicks = Math.max(1, (int) Math.ceil(radius / revealSpeed));
        int life = (int) ((expansionTicks + 34 + (int) (normalizedPower * 18.0F)) * EchoModSettings.getRevealDurationScale());

        // Index 0 is the oldest entry, so a full list keeps the newest MAX_REVEALS - 1 and then
        // gains the new one.
        while (REVEALS.size() >= MAX_REVEALS) {
            REVEALS.remove(0);
        }

        REVEALS.add(new SoundReveal(origin, radius, revealSpeed, normalizedPower, life, false));
    }

    public static void addOrePulse(class_243 origin, int lifeTicks) {
        if (origin == null) {
            return;
        }

        while (REVEALS.size() >= MAX_REVEALS) {
            REVEALS.remove(0);
        }

        // Ore pulses skip all clamping and the duration scale: fixed radius 2.15, speed 0.42 and
        // power 1, at least 50 ticks of life, and the ore flag set.
        REVEALS.add(new SoundReveal(origin, 2.15F, 0.42F, 1.0F, Math.max(50, lifeTicks), true));
    }

    public static List<SoundReveal> getReveals() {
        // Renderers get a copy, so the tick handler's removals never change a list they are
        // walking.
        return List.copyOf(REVEALS);
    }

    public static boolean isPositionRevealed(class_243 position) {
        for (SoundReveal reveal : REVEALS) {
            double distance = reveal.getOrigin().method_1022(position);
            // Reveals at strength 0.08 or below count as faded; the first sphere that matches ends
            // the search.
            if (distance <= reveal.getRadius() && reveal.getStrength() > 0.08F) {
                return true;
            }
        }
        return false;
    }

    public static void clear() {
        REVEALS.clear();
    }
}
