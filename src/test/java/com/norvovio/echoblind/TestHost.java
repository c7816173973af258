/*
 * Test harness shared by the test classes. It starts the game through Main.start and joins a world
 * again before each test. It also pushes both world clocks forward and empties the static
 * collections that the mod and the render mocks fill. Its helpers tick the client, play a sound at
 * a position, set blocks in the client world and capture standard output.
 */
package com.norvovio.echoblind;

import com.norvovio.echoblind.client.echo.EchoManager;
import com.norvovio.echoblind.client.echo.EchoRevealManager;
import com.norvovio.echoblind.client.echo.SoundRevealManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collection;

import net.minecraft.class_1109;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_286;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3419;
import net.minecraft.class_638;
import net.minecraft.class_761;
import net.minecraft.class_898;
import net.minecraft.client.main.Main;

/**
 * Starts the game as the start does and gives each test fresh worlds (a stone floor at y 63, a wall
 * at x 4, the player at 0.5, 64, 0.5).
 */
public final class TestHost {
    /**
     * Starts high and grows by 100,000 with each fresh world, so time never runs backwards from
     * one test to the next.
     */
    private static long time = 1_000_000L;

    private TestHost() {
    }

    public static class_310 freshWorld() {
        Main.start();
        Main.joinWorld();
        // World time moves on, so cooldowns stamped in an earlier test's world have passed.
        time += 100_000L;
        // Client and server worlds get the same time, so both sides read a consistent clock.
        Main.client.field_1687.setTime(time);
        server().setTime(time);
        // Pulses, reveals and recorded draws are static, so they would carry over between tests if
        // they were not cleared.
        EchoManager.getPulses().clear();
        SoundRevealManager.clear();
        ((Collection<?>) EchoRevealManager.getFaces()).clear();
        class_761.BOXES.clear();
        class_286.DRAWS.clear();
        class_898.RENDERED.clear();
        // Clears the open screen and the current hit result, the two client fields that tests set
        // by hand.
        Main.client.field_1755 = null;
        Main.client.field_1765 = null;
        return Main.client;
    }

    /** What the action prints to standard output. */
    public static String output(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush makes sure every println reaches the buffer before it is read.
        System.setOut(new PrintStream(captured, true));
        try {
            action.run();
        } finally {
            // Restored in a finally block, so a failing action still gives standard output back.
            System.setOut(out);
        }
        return captured.toString();
    }

    public static class_3218 server() {
        // The server world used throughout is the first of the server's worlds.
        return Main.server.worlds.get(0);
    }

    public static class_638 world() {
        return Main.client.field_1687;
    }

    public static void ticks(int count) {
        for (int i = 0; i < count; i++) {
            // Only the client ticks here; the server is ticked directly by the tests that need it.
            Main.client.tick();
        }
    }

    public static void sound(String path, class_3419 category, float volume, double x, double y, double z) {
        // The path is resolved in the minecraft namespace and played through the client sound
        // system, which is what the echo code listens to.
        Main.client.soundSystem.method_4854(new class_1109(new class_2960("minecraft", path), category, volume, x, y, z));
    }

    public static void stone(int x, int y, int z) {
        world().method_8501(new class_2338(x, y, z), class_2246.field_10340.method_9564());
    }

    public static void air(int x, int y, int z) {
        world().method_8501(new class_2338(x, y, z), class_2246.field_10124.method_9564());
    }
}
