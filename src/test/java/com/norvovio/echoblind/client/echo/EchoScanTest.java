/*
 * Checks how echo pulses reveal blocks and entities. Most tests scan one shell around a point far
 * above the floor, with blocks placed at chosen distances. The alpha of each revealed face then
 * shows how surface type, distance and fluids along the path scale the pulse's power. A shared
 * factor of 1.35 shows up in every expected alpha. Other tests cover how gray and colored reveals
 * mix, how faces are removed when the targeted block is broken, and how reveals fade with client
 * ticks.
 */
package com.norvovio.echoblind.client.echo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvovio.echoblind.TestHost;

import java.util.stream.StreamSupport;

import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3965;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Pulse scan, broken block cleanup and reveal ageing, with the scanner's rules. */
class EchoScanTest {
    /**
     * 37 blocks above the host's floor at y 63, so shells up to radius 20 only meet blocks the
     * test placed.
     */
    private static final class_243 ORIGIN = new class_243(100.5, 100.5, 100.5);
    private class_310 client;

    @BeforeEach
    void fresh() {
        client = TestHost.freshWorld();
    }

    private static RevealedFace face(int x, int y, int z, class_2350 side) {
        // Faces are compared by the block position's string form together with the side, and null
        // is returned when no face matches.
        String key = new class_2338(x, y, z).method_23854();
        return StreamSupport.stream(EchoRevealManager.getFaces().spliterator(), false)
                .filter(f -> f.getPos().method_23854().equals(key) && f.getFace() == side).findFirst().orElse(null);
    }

    private void put(class_2248 block, int x, int y, int z) {
        // Blocks go into the client world, which is the one the scanner reads.
        TestHost.world().method_8501(new class_2338(x, y, z), block.method_9564());
    }

    /** Scans one shell of the given radius around ORIGIN. */
    private void scan(float radius, float power) {
        EchoPulse pulse = new EchoPulse(ORIGIN, 40.0F, radius, power);
        pulse.tick();
        // Calling the scanner directly covers exactly this one shell; client ticks would keep
        // growing the pulse.
        EchoScanner.scanPulse(client, pulse);
    }

    @Test
    void pulseGrowsOnClientTicksAndRevealsExposedFacesInItsShell() {
        class_1296 cow = class_1299.field_6085.method_5883(TestHost.world());
        cow.method_5814(3.5, 64.0, 0.5);
        TestHost.world().method_8649(cow);
        // The pulse starts at the player's center, above the floor block 0, 63, 0.
        EchoManager.addPulse(new EchoPulse(new class_243(0.5, 64.5, 0.5), 10.0F, 1.0F, 1.0F));

        TestHost.ticks(1);
        // After the first tick the radius is 1, which reaches only the floor block right under the
        // player.
        assertEquals(1.0F, EchoManager.getPulses().get(0).getRadius());
        // The floor block under the player is 1 away; its top is exposed, its sides are not.
        assertTrue(face(0, 63, 0, class_2350.field_11036) != null);
        assertNull(face(0, 63, 0, class_2350.field_11043));
        assertNull(face(0, 63, 3, class_2350.field_11036));
        TestHost.ticks(2);
        // Two more ticks take the radius to 3. That reaches both the floor block 3 away and the
        // entity at 3.5, 64, 0.5.
        assertTrue(face(0, 63, 3, class_2350.field_11036) != null);
        assertTrue(StreamSupport.stream(EchoEntityRevealManager.getEntities().spliterator(), false).anyMatch(e -> e.getEntityId() == cow.method_5628()));
        TestHost.ticks(7);
        // After ten ticks in all the radius reaches its maximum of 10, and the pulse is removed.
        assertTrue(EchoManager.getPulses().isEmpty());
    }

    @Test
    void surfaceTiersSetTheReflectedPower() {
        // Each block is 3 from the origin along one axis, and only its face toward the origin is
        // checked.
        put(class_2246.field_10340, 103, 100, 100);
        put(class_2246.field_10442, 97, 100, 100);
        put(class_2246.field_10566, 100, 103, 100);
        put(class_2246.field_10446, 100, 97, 100);
        put(class_2246.field_10033, 100, 100, 103);
        put(class_2246.field_10164, 100, 100, 97);
        scan(3.0F, 0.4F);

        // Expected alpha is power times the surface factor times 1.35. Here 0.4 × 1.15 × 1.35 ≈
        // 0.621.
        assertEquals(0.4F * 1.15F * 1.35F, face(103, 100, 100, class_2350.field_11034).getAlpha(), 1.0e-4F);
        assertEquals(0.4F * 1.35F * 1.35F, face(97, 100, 100, class_2350.field_11039).getAlpha(), 1.0e-4F);
        assertEquals(0.4F * 0.55F * 1.35F, face(100, 103, 100, class_2350.field_11036).getAlpha(), 1.0e-4F);
        assertEquals(0.4F * 0.35F * 1.35F, face(100, 97, 100, class_2350.field_11033).getAlpha(), 1.0e-4F);
        assertEquals(0.4F * 0.85F * 1.35F, face(100, 100, 103, class_2350.field_11035).getAlpha(), 1.0e-4F);
        // Lava reflects 0.12 of 0.4, which is below the 0.05 cut.
        assertNull(face(100, 100, 97, class_2350.field_11043));
    }

    @Test
    void distanceFadesTheEchoDownToAFloor() {
        put(class_2246.field_10340, 107, 100, 100);
        put(class_2246.field_10340, 100, 112, 100);
        put(class_2246.field_10340, 100, 100, 120);
        scan(7.0F, 0.3F);
        scan(12.0F, 0.3F);
        scan(20.0F, 0.3F);

        // The distance factor falls from 0.85 at 7 to 0.53 at 12 and 0.18 at 20, and stays at that
        // floor beyond. At 20: 0.3 × 1.15 × 0.18 × 1.35 ≈ 0.084.
        assertEquals(0.3F * 1.15F * 0.85F * 1.35F, face(107, 100, 100, class_2350.field_11034).getAlpha(), 1.0e-4F);
        assertEquals(0.3F * 1.15F * 0.53F * 1.35F, face(100, 112, 100, class_2350.field_11036).getAlpha(), 1.0e-4F);
        assertEquals(0.3F * 1.15F * 0.18F * 1.35F, face(100, 100, 120, class_2350.field_11035).getAlpha(), 1.0e-4F);
    }

    @Test
    void eachFluidStretchOnThePathWeakensTheEchoAndBuriedBlocksStayHidden() {
        put(class_2246.field_10340, 100, 100, 106);
        // A single water block on the path to the stone at 106 gives one fluid stretch, factor
        // 0.25.
        put(class_2246.field_10382, 100, 100, 102);
        put(class_2246.field_10340, 100, 100, 94);
        // Water at 98 and at 96 with air between them counts as two stretches: 0.25 × 0.25 =
        // 0.0625.
        put(class_2246.field_10382, 100, 100, 98);
        put(class_2246.field_10382, 100, 100, 96);
        put(class_2246.field_10340, 106, 100, 100);
        put(class_2246.field_10382, 101, 100, 100);
        put(class_2246.field_10382, 103, 100, 100);
        put(class_2246.field_10164, 105, 100, 100);
        class_2338 buried = new class_2338(100, 94, 100);
        // This stone is covered on all six sides, so none of its faces is exposed and none can be
        // revealed.
        TestHost.world().method_8501(buried, class_2246.field_10340.method_9564());
        for (class_2350 side : class_2350.values()) {
            TestHost.world().method_8501(buried.method_10093(side), class_2246.field_10340.method_9564());
        }
        scan(6.0F, 1.0F);

        assertEquals(1.15F * 0.25F * 1.35F, face(100, 100, 106, class_2350.field_11035).getAlpha(), 1.0e-4F);
        assertEquals(1.15F * 0.0625F * 1.35F, face(100, 100, 94, class_2350.field_11043).getAlpha(), 1.0e-4F);
        // Water, water and lava: 0.25 * 0.25 * 0.12 counts as blocked.
        assertNull(face(106, 100, 100, class_2350.field_11034));
        assertNull(face(100, 94, 100, class_2350.field_11036));
    }

    @Test
    void onlyStrongPulsesRevealEntitiesNearTheirRadius() {
        class_1296 cow = class_1299.field_6085.method_5883(TestHost.world());
        cow.method_5814(104.5, 100.0, 100.5);
        TestHost.world().method_8649(cow);
        // Power 0.44 reveals nothing, even though the shell passes right through the entity 4
        // blocks away.
        scan(4.0F, 0.44F);
        assertFalse(EchoEntityRevealManager.getEntities().iterator().hasNext());
        // At 0.45 the entity is revealed when the shell is 1.4 short of it, but not when it is 1.6
        // short.
        scan(2.4F, 0.45F);
        assertFalse(EchoEntityRevealManager.getEntities().iterator().hasNext());
        scan(2.6F, 0.45F);
        assertTrue(EchoEntityRevealManager.getEntities().iterator().hasNext());
    }

    @Test
    void grayRevealKeepsAColouredFaceAndAColouredOneReplacesGray() {
        class_2338 pos = new class_2338(1, 70, 1);
        // The call with three extra values gives a colored reveal, and the shorter call gives a
        // gray one.
        EchoRevealManager.revealFace(pos, class_2350.field_11036, 1.0F, 1.0F, 0.0F, 0.0F);
        EchoRevealManager.revealFace(pos, class_2350.field_11036, 1.0F);
        // Gray on top of color: the red value 1.0 remains.
        assertEquals(1.0F, face(1, 70, 1, class_2350.field_11036).getRed());
        EchoRevealManager.revealFace(pos, class_2350.field_11033, 1.0F);
        EchoRevealManager.revealFace(pos, class_2350.field_11033, 1.0F, 0.0F, 1.0F, 0.0F);
        // Color on top of gray: the green value 1.0 replaces the gray.
        assertEquals(1.0F, face(1, 70, 1, class_2350.field_11033).getGreen());
    }

    @Test
    void brokenTargetBlockLosesItsFacesWhileAttackIsHeld() {
        EchoRevealManager.revealFace(new class_2338(1, 64, 1), class_2350.field_11036, 1.0F);
        EchoRevealManager.revealFace(new class_2338(1, 64, 1), class_2350.field_11043, 1.0F);
        EchoRevealManager.revealFace(new class_2338(1, 64, 10), class_2350.field_11036, 1.0F);
        client.field_1765 = new class_3965(new class_243(1.5, 65, 1.5), class_2350.field_11036, new class_2338(1, 64, 1), false);

        TestHost.ticks(1);
        // With attack not held, faces on the targeted block stay.
        assertTrue(face(1, 64, 1, class_2350.field_11036) != null);
        // The attack key is held down for exactly one tick and released in finally, so later tests
        // do not start with it pressed.
        client.field_1690.field_1886.method_23481(true);
        try {
            TestHost.ticks(1);
        } finally {
            client.field_1690.field_1886.method_23481(false);
        }
        assertNull(face(1, 64, 1, class_2350.field_11036));
        assertNull(face(1, 64, 1, class_2350.field_11043));
        // "1, 64, 10:" does not start with "1, 64, 1:".
        assertTrue(face(1, 64, 10, class_2350.field_11036) != null);
    }

    @Test
    void revealsFadeAndExpire() {
        EchoRevealManager.revealFace(new class_2338(1, 70, 1), class_2350.field_11036, 0.5F);
        class_1296 cow = class_1299.field_6085.method_5883(TestHost.world());
        TestHost.world().method_8649(cow);
        EchoEntityRevealManager.reveal(cow);
        SoundRevealManager.add(new class_243(0, 64, 0), 36.0F, 1.0F, 1.0F);

        TestHost.ticks(64);
        RevealedFace face = face(1, 70, 1, class_2350.field_11036);
        // After 64 ticks the face keeps 1/65 of its start alpha. That is 0.5 × 1.35 / 65 ≈ 0.0104,
        // so it is gone on tick 65.
        assertEquals(0.5F * 1.35F / 65.0F, face.getAlpha(), 1.0e-4F);
        TestHost.ticks(1);
        assertNull(face(1, 70, 1, class_2350.field_11036));
        // The entity reveal is still there at tick 65 and gone by tick 80.
        assertTrue(EchoEntityRevealManager.getEntities().iterator().hasNext());
        TestHost.ticks(15);
        assertFalse(EchoEntityRevealManager.getEntities().iterator().hasNext());

        assertEquals(1, SoundRevealManager.getReveals().size());
        // With no client world, one tick empties the sound reveals, even though they had not
        // expired.
        client.field_1687 = null;
        TestHost.ticks(1);
        assertTrue(SoundRevealManager.getReveals().isEmpty());
    }
}
