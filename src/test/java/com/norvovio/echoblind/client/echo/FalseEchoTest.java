/*
 * Pushes the world clock forward 600 ticks before each new pulse and counts how often a silhouette
 * appears. It then checks the spawn rate, the ring around the player where silhouettes are placed,
 * that they are drawn as player models for one frame, and that they last 70 ticks. It also shows
 * that spawning works again in a world joined later whose clock is earlier than the one before.
 */
package com.norvovio.echoblind.client.echo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvovio.echoblind.TestHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_745;
import net.minecraft.class_898;

import org.junit.jupiter.api.Test;

/** A new pulse rarely spawns a false echo silhouette that is drawn as a player model. */
class FalseEchoTest {
    private static List<FalseEchoSilhouette> silhouettes() {
        List<FalseEchoSilhouette> list = new ArrayList<>();
        // The manager only offers an Iterable, so it is copied into a list to get size and indexed
        // access.
        FalseEchoManager.getSilhouettes().forEach(list::add);
        return list;
    }

    private static void stoneFloor() {
        // An 81 by 81 stone floor at y 63 reaches 40 blocks, beyond the farthest spawn distance of
        // 37.
        for (int x = -40; x <= 40; x++) {
            for (int z = -40; z <= 40; z++) {
                TestHost.stone(x, 63, z);
            }
        }
    }

    @Test
    void rareSilhouetteOnGroundAroundThePlayerLivesSeventyTicksAsAPlayerModel() {
        class_310 client = TestHost.freshWorld();
        stoneFloor();
        class_243 origin = new class_243(0.5, 64.5, 0.5);
        int attempts = 500;
        int spawned = 0;
        for (int i = 0; i < attempts; i++) {
            // Each attempt moves time forward 600 ticks, so the gap needed between silhouettes has
            // passed.
            TestHost.world().setTime(TestHost.world().method_8510() + 600);
            EchoManager.addPulse(new EchoPulse(origin, 10.0F, 1.0F, 0.5F));
            if (silhouettes().size() > spawned) {
                spawned++;
                // Within the same 600 ticks no second silhouette appears.
                for (int j = 0; j < 20; j++) {
                    EchoManager.addPulse(new EchoPulse(origin, 10.0F, 1.0F, 0.5F));
                }
                assertEquals(spawned, silhouettes().size());
            }
        }
        // 15 to 70 of 500 attempts, roughly 3 to 14 percent, leaves room for the random spawn
        // chance.
        assertTrue(spawned >= 15 && spawned <= 70, "spawned " + spawned + " of " + attempts);
        for (FalseEchoSilhouette silhouette : silhouettes()) {
            class_243 pos = silhouette.getPos();
            // Distance is measured on the horizontal plane from the player at 0.5, 0.5.
            double distance = Math.hypot(pos.field_1352 - 0.5, pos.field_1350 - 0.5);
            assertTrue(distance >= 15.0 && distance <= 37.0, "distance " + distance);
            // Each silhouette stands at y 64, on top of the floor.
            assertEquals(64.0, pos.field_1351);
        }

        FalseEchoSilhouette first = silhouettes().get(0);
        client.field_1773.renderFrame(0.0F);
        class_898.Rendered drawn = class_898.RENDERED.get(0);
        assertInstanceOf(class_745.class, drawn.entity());
        assertEquals(first.getPos().field_1352, drawn.x());
        assertEquals(first.getYaw(), drawn.yaw());
        // Every silhouette is drawn in one frame, one rendered entity each.
        assertEquals(spawned, class_898.RENDERED.size());

        // Clearing the pulses stops new silhouettes from spawning while the client ticks.
        EchoManager.getPulses().clear();
        TestHost.ticks(69);
        assertEquals(spawned, silhouettes().size());
        // Silhouettes survive 69 ticks and are gone on the 70th.
        TestHost.ticks(1);
        assertTrue(silhouettes().isEmpty());

        // In a world joined later with an earlier time, silhouettes spawn again.
        TestHost.freshWorld();
        stoneFloor();
        // Time starts at 600, far below the previous world's clock. The loop stops at the first
        // spawn or at 90,000.
        for (long time = 600L; silhouettes().isEmpty() && time <= 90_000L; time += 600L) {
            TestHost.world().setTime(time);
            EchoManager.addPulse(new EchoPulse(origin, 10.0F, 1.0F, 0.5F));
        }
        assertEquals(1, silhouettes().size());
    }
}
