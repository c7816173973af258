// Stand-in for the game's own main: the start. It does the host's part and no more: loads the mod
// through the stand-in loader (main, then client entrypoints, the voice chat's plugins, then the core
// shader callback), makes a small world with a player, plays one block-break sound next to him, runs
// client ticks and a frame, and prints what the mod did.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.norvovio.echoblind.client.echo.EchoManager;
import com.norvovio.echoblind.client.echo.EchoRevealManager;
import com.norvovio.echoblind.client.echo.SoundRevealManager;

import de.maxhenkel.voicechat.plugins.StandInVoiceServer;

import java.util.UUID;
import java.util.stream.StreamSupport;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1109;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_286;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5944;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_761;
import net.minecraft.server.MinecraftServer;

public final class Main {
    public static class_310 client;
    public static MinecraftServer server;

    private Main() {
    }

    /** Loads the mod once, as the game does at start. */
    public static synchronized void start() {
        if (client != null) {
            return;
        }
        client = new class_310();
        server = new MinecraftServer();
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        StandInVoiceServer.start();
        try {
            CoreShaderRegistrationCallback.EVENT.invoker().registerShaders((id, format, loaded) -> loaded.accept(new class_5944(id, format)));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Core shader failed to load", e);
        }
    }

    /** A stone floor (y 63) and a stone wall (x 4), in the given world. */
    public static void buildWorld(class_1937 world) {
        for (int x = -8; x <= 8; x++) {
            for (int z = -8; z <= 8; z++) {
                world.method_8501(new class_2338(x, 63, z), class_2246.field_10340.method_9564());
            }
        }
        for (int y = 64; y <= 67; y++) {
            for (int z = -3; z <= 3; z++) {
                world.method_8501(new class_2338(4, y, z), class_2246.field_10340.method_9564());
            }
        }
    }

    /** Puts a player into a fresh server world and a fresh client world at (0.5, 64, 0.5). */
    public static void joinWorld() {
        GameProfile profile = new GameProfile(UUID.randomUUID(), "Player");
        server.worlds.clear();
        class_3218 serverWorld = new class_3218();
        buildWorld(serverWorld);
        class_3222 serverPlayer = new class_3222(serverWorld, profile);
        serverPlayer.method_5814(0.5, 64.0, 0.5);
        serverWorld.method_8649(serverPlayer);
        server.worlds.add(serverWorld);

        class_638 clientWorld = new class_638();
        buildWorld(clientWorld);
        class_746 player = new class_746(clientWorld, profile);
        player.method_5814(0.5, 64.0, 0.5);
        clientWorld.method_8649(player);
        client.field_1687 = clientWorld;
        client.field_1724 = player;
        client.field_1761 = new class_636();
    }

    public static void main(String[] args) {
        start();
        joinWorld();
        client.soundSystem.method_4854(new class_1109(new class_2960("minecraft", "block.stone.break"), class_3419.field_15245, 1.0F, 2.5, 64.5, 0.5));
        System.out.println("[Start] Pulses after the sound: " + EchoManager.getPulses().size()
                + EchoManager.getPulses().stream().map(p -> " (radius " + p.getMaxRadius() + ", speed " + p.getSpeed() + ", power " + p.getPower() + ")").toList());
        for (int i = 0; i < 10; i++) {
            client.tick();
            server.tick();
        }
        long faces = StreamSupport.stream(EchoRevealManager.getFaces().spliterator(), false).count();
        System.out.println("[Start] After 10 ticks: " + EchoManager.getPulses().size() + " pulse(s), " + faces + " revealed face(s), "
                + SoundRevealManager.getReveals().size() + " sound reveal(s)");
        client.field_1773.renderFrame(0.0F);
        System.out.println("[Start] Frame: weather drawn " + client.worldRenderer.weatherDrawn + " time(s), " + class_761.BOXES.size()
                + " box(es), " + class_286.DRAWS.size() + " draw(s) " + class_286.DRAWS.stream().map(d -> d.buffer().vertices().size() + " vertices with "
                + (d.shader() == null ? "no shader" : d.shader().getName())).toList());
    }
}
