/*
 * Owns the active echo pulses. Each client tick advances every pulse, scans it when it has grown
 * at least one block since the last scan, and drops it once it reaches its maximum radius. Adding
 * a pulse also passes it to the sound reveal and may spawn a false echo at its origin.
 */
package com.norvovio.echoblind.client.echo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class EchoManager {
    private static final List<EchoPulse> PULSES = new ArrayList<>();

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(EchoManager::tick);
    }

    private static void tick(class_310 client) {
        Iterator<EchoPulse> iterator = PULSES.iterator();

        while (iterator.hasNext()) {
            EchoPulse pulse = iterator.next();
            // Growth comes before the scan check. At speed 0.8 a pulse scans at radii 0.8, 2.4 and
            // 4.0, since 1.6 is only 0.8 past the last scan.
            pulse.tick();

            if (pulse.shouldScan()) {
                EchoScanner.scanPulse(client, pulse);
                pulse.markScanned();
            }

            // The finished check runs after scanning, so the step that reaches the max radius is
            // still scanned when it moved one block or more.
            if (pulse.isFinished()) {
                iterator.remove();
            }
        }
    }

    public static void addPulse(EchoPulse pulse) {
        PULSES.add(pulse);
        SoundRevealManager.addFromPulse(pulse);

        class_310 client = class_310.method_1551();
        FalseEchoManager.maybeSpawn(client, pulse.getOrigin());
    }

    public static List<EchoPulse> getPulses() {
        // Returns the live list, not a copy.
        return PULSES;
    }
}
