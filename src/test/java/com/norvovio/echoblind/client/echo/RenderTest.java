/*
 * Covers rendering. It checks render mode cycling and its log line, and the points mode, which
 * clears the screen and draws boxes for pulse rings, revealed faces and revealed entities. It also
 * checks the hooks that skip weather and the block outline, and the sound reveal pass, whose
 * shader uniforms hold the reveals newest first. Recorded draws, boxes and clears come from the
 * render classes, and the last test compiles and links the real shader sources.
 */
package com.norvovio.echoblind.client.echo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;
import com.norvovio.echoblind.TestHost;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_276;
import net.minecraft.class_286;
import net.minecraft.class_310;
import net.minecraft.class_3965;
import net.minecraft.class_5944;
import net.minecraft.class_761;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL20;

/** The world overlay, the sound reveal post-process, the world renderer hooks and mode cycling. */
class RenderTest {
    private class_310 client;

    @BeforeEach
    void fresh() {
        client = TestHost.freshWorld();
    }

    private static String cycleMode() {
        // nextMode prints the new mode; the captured line is trimmed so it can be compared without
        // its line ending.
        return TestHost.output(EchoRenderSettings::nextMode).trim();
    }

    @Test
    void renderModeCyclesAndLogsEachChange() {
        // SOUND_REVEAL is the default, and two steps of the cycle lead back to it.
        assertEquals(EchoRenderMode.SOUND_REVEAL, EchoRenderSettings.getMode());
        assertEquals("[EchoBlind] Echo render mode: POINTS", cycleMode());
        assertEquals("[EchoBlind] Echo render mode: SOUND_REVEAL", cycleMode());
    }

    @Test
    void pointsModeClearsTheScreenAndDrawsRingsFacePointsAndEntityDots() {
        EchoManager.addPulse(new EchoPulse(new class_243(0.5, 64.5, 0.5), 20.0F, 1.0F, 1.0F));
        EchoRevealManager.revealFace(new class_2338(0, 63, 2), class_2350.field_11036, 1.0F);
        class_1296 cow = class_1299.field_6085.method_5883(TestHost.world());
        cow.method_5814(2.5, 64.0, 2.5);
        TestHost.world().method_8649(cow);
        EchoEntityRevealManager.reveal(cow);

        client.field_1773.renderFrame(0.0F);
        // In the default mode no boxes are drawn and the screen is not cleared.
        assertTrue(class_761.BOXES.isEmpty());
        assertTrue(RenderSystem.CLEARS.isEmpty());

        cycleMode();
        try {
            client.field_1773.renderFrame(0.0F);
        } finally {
            // Switched back in finally, so later tests start in the default mode.
            cycleMode();
        }
        assertEquals(16384, RenderSystem.CLEARS.get(0));
        // 96 × 2 + 4 + 24 boxes are expected, and the box at index 196 has red 0.2.
        assertEquals(96 * 2 + 4 + 24, class_761.BOXES.size());
        assertEquals(0.2F, class_761.BOXES.get(96 * 2 + 4).red());
        class_286.Draw lines = class_286.DRAWS.get(class_286.DRAWS.size() - 1);
        // The last draw holds 24 vertices for each box.
        assertEquals((96 * 2 + 4 + 24) * 24, lines.buffer().vertices().size());
        // freshWorld does not empty the recorded clears, so this test empties them itself.
        RenderSystem.CLEARS.clear();
    }

    @Test
    void weatherIsNeverDrawnAndTheBlockOutlineIsHiddenWhileBlind() {
        // A block is targeted, yet with blindness on no outline box is drawn.
        client.field_1765 = new class_3965(new class_243(0.5, 64.0, 0.5), class_2350.field_11036, new class_2338(0, 63, 0), false);
        client.field_1773.renderFrame(0.0F);
        assertEquals(0, client.worldRenderer.weatherDrawn);
        assertEquals(0, client.worldRenderer.outlinesDrawn);
        assertTrue(class_761.BOXES.isEmpty());
    }

    @Test
    void soundRevealPassesGetTheRevealsNewestFirstAndDrawAQuadEach() {
        EchoColorSettings.setHex("#336699");
        EchoModSettings.setBrightnessScale(1.5F);
        SoundRevealManager.add(new class_243(1, 64, 1), 20.0F, 1.0F, 1.0F);
        SoundRevealManager.add(new class_243(5, 64, 5), 20.0F, 1.0F, 1.0F);
        try {
            client.field_1773.renderFrame(0.0F);
        } finally {
            // Brightness is reset in finally, so later tests see the default scale.
            EchoModSettings.setBrightnessScale(1.0F);
        }

        // Each of the two reveals gets its own draw of a four-vertex quad, and both draws use the
        // same shader.
        assertEquals(2, class_286.DRAWS.size());
        class_5944 shader = class_286.DRAWS.get(0).shader();
        assertEquals("echoblind:sound_reveal", shader.getName());
        for (class_286.Draw draw : class_286.DRAWS) {
            assertEquals(4, draw.buffer().vertices().size());
            assertEquals(shader, draw.shader());
        }
        // The newer reveal, at 5, 64, 5, fills slot 0.
        assertArrayEquals(new float[]{5, 64, 5, 0.75F}, shader.method_34582("RevealSphere0").getValues());
        assertArrayEquals(new float[]{1, 64, 1, 0.75F}, shader.method_34582("RevealSphere1").getValues());
        for (int i = 2; i < 8; i++) {
            // The six unused slots hold a zero sphere and params of 0, 1, 0, 0.
            assertArrayEquals(new float[4], shader.method_34582("RevealSphere" + i).getValues());
            assertArrayEquals(new float[]{0, 1, 0, 0}, shader.method_34582("RevealParams" + i).getValues());
        }
        // Each channel of the hex color is divided by 255 and multiplied by the brightness of 1.5,
        // so 0x33 gives 0.3.
        assertArrayEquals(new float[]{0x33 / 255.0F * 1.5F, 0x66 / 255.0F * 1.5F, 0x99 / 255.0F * 1.5F}, shader.method_34582("EchoColor").getValues(), 1.0e-6F);
        // The camera sits 1.62 above the player's feet at y 64.
        assertArrayEquals(new float[]{0.5F, 65.62F, 0.5F}, shader.method_34582("CameraPosition").getValues(), 1.0e-4F);
        assertArrayEquals(new float[]{1.0F}, shader.method_34582("HandPass").getValues());
        assertTrue(shader.getSamplers().containsKey("PreviousDepthSampler"));
    }

    @Test
    void soundRevealShaderCompilesAndLinks() throws IOException {
        class_276.ensureGlContext();
        int program = GL20.glCreateProgram();
        for (String part : new String[]{"vsh", "fsh"}) {
            int shader = GL20.glCreateShader(part.equals("vsh") ? GL20.GL_VERTEX_SHADER : GL20.GL_FRAGMENT_SHADER);
            // The real shader sources are loaded from resources, so a syntax error fails this
            // test.
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("assets/echoblind/shaders/core/sound_reveal." + part)) {
                GL20.glShaderSource(shader, new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            GL20.glCompileShader(shader);
            assertEquals(1, GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS), GL20.glGetShaderInfoLog(shader));
            GL20.glAttachShader(program, shader);
        }
        // Position is bound to attribute 0 before linking, because binding only takes effect at
        // link time.
        GL20.glBindAttribLocation(program, 0, "Position");
        GL20.glLinkProgram(program);
        assertEquals(1, GL20.glGetProgrami(program, GL20.GL_LINK_STATUS), GL20.glGetProgramInfoLog(program));
    }
}
