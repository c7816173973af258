/*
 * Creates and ages short-lived silhouettes placed near the player position. They are kept in one
 * static list that is shared by the tick callback and by maybeSpawn. register must be called so
 * that each end-of-tick callback ticks every silhouette and removes the dead ones; without it the
 * list only grows. maybeSpawn adds a silhouette with a life of 70 ticks at most once per 600 world
 * ticks, with an 8% chance per allowed call. It places the silhouette on ground 16 to 36 blocks
 * away horizontally. getSilhouettes returns the live list itself.
 */
package com.norvovio.echoblind.client.echo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class FalseEchoManager {
    private static final Random RANDOM = new Random();
    private static final List<FalseEchoSilhouette> SILHOUETTES = new ArrayList<>();

    /**
     * Starting far in the past lets the first call pass the 600-tick gap check.
     */
    private static long lastSpawnTime = -9999L;

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            Iterator<FalseEchoSilhouette> iterator = SILHOUETTES.iterator();

            while (iterator.hasNext()) {
                FalseEchoSilhouette silhouette = iterator.next();
                silhouette.tick();

                if (silhouette.isDead()) {
                    iterator.remove();
                }
            }
        });
    }

    public static void maybeSpawn(class_310 client, class_243 echoOrigin) {
        if (client.field_1687 == null || client.field_1724 == null) return;

        // Time comes from method_8510 and is compared in ticks against lastSpawnTime.
        long time = client.field_1687.method_8510();
        // A spawn time ahead of this world's time was stamped in a world left since.
        if (lastSpawnTime > time) lastSpawnTime = -9999L;

        // Avoid spawning too often.
        if (time - lastSpawnTime < 600L) return;

        // Rare chance: around 8%.
        if (RANDOM.nextFloat() > 0.08F) return;

        class_243 playerPos = client.field_1724.method_19538();

        double angle = RANDOM.nextDouble() * Math.PI * 2.0D;
        // The horizontal distance lies in [16, 36), at a uniformly random angle. Height is left to
        // findGroundPosition.
        double distance = 16.0D + RANDOM.nextDouble() * 20.0D;

        class_243 pos = playerPos.method_1031(
                Math.cos(angle) * distance,
                0.0D,
                Math.sin(angle) * distance
        );

        class_243 groundPos = findGroundPosition(client, pos);
        // When no ground is found nothing spawns and lastSpawnTime is left unchanged, so a later
        // call may try again.
        if (groundPos == null) return;

        pos = groundPos;

        // The random yaw, together with the position, also seeds the silhouette's pose.
        float yaw = (float) (RANDOM.nextDouble() * 360.0D);
        SILHOUETTES.add(new FalseEchoSilhouette(pos, yaw, 70));
        lastSpawnTime = time;
    }

    public static Iterable<FalseEchoSilhouette> getSilhouettes() {
        return SILHOUETTES;
    }

    /**
     * Scans one column downward, from method_23318 of field_1724 plus 3 down to its method_31478
     * minus 8. It returns the first (highest) block that fails method_26215 and has two blocks
     * above it that pass it. The returned point is the centre of the floor's top: a floor at y =
     * 64 gives (x + 0.5, 65, z + 0.5). It returns null if the column has no such spot.
     */
    private static class_243 findGroundPosition(class_310 client, class_243 pos) {
        class_2338 start = class_2338.method_49637(pos.field_1352, client.field_1724.method_23318() + 3.0D, pos.field_1350);

        for (int y = start.method_10264(); y >= client.field_1724.method_31478() - 8; y--) {
            class_2338 floor = new class_2338(start.method_10263(), y, start.method_10260());
            class_2338 feet = floor.method_10084();

            if (!client.field_1687.method_8320(floor).method_26215()
                    && client.field_1687.method_8320(feet).method_26215()
                    && client.field_1687.method_8320(feet.method_10084()).method_26215()) {
                return new class_243(floor.method_10263() + 0.5D, floor.method_10264() + 1.0D, floor.method_10260() + 0.5D);
            }
        }

        return null;
    }
}
