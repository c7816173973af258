/*
 * Replays a player's loud voice packets as two delayed echoes while the player stands in a
 * cave-like spot. handleMicrophonePacket resolves the sender to a server player and checks the
 * cave test. It then decodes the Opus data with a decoder kept per player, measures RMS loudness
 * and applies a per-player cooldown. When all checks pass, it hands the packet to scheduleEcho
 * twice. Decoders and last-echo times live in concurrent maps keyed by player UUID, and every
 * delayed send runs on one shared daemon thread.
 */
package com.norvovio.echoblind.voicechat;

import de.maxhenkel.voicechat.api.Position;
import de.maxhenkel.voicechat.api.ServerLevel;
import de.maxhenkel.voicechat.api.ServerPlayer;
import de.maxhenkel.voicechat.api.VoicechatApi;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.audiochannel.LocationalAudioChannel;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class CaveVoiceEchoManager {
    /**
     * Compared with the RMS of samples scaled to [-1, 1); 0.08 would be 0.64 on the client mixin's
     * boosted loudness scale.
     */
    private static final double SHOUT_THRESHOLD = 0.08;
    private static final int FIRST_ECHO_DELAY_MS = 260;
    private static final int SECOND_ECHO_DELAY_MS = 540;
    private static final float FIRST_ECHO_DISTANCE = 26.0F;
    private static final float SECOND_ECHO_DISTANCE = 18.0F;
    private static final long ECHO_COOLDOWN_MS = 900L;

    /**
     * A single thread runs echoes in the order of their due times, and as a daemon it does not
     * hold the JVM open at shutdown.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "EchoBlind-CaveVoiceEcho");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * One decoder per player is reused across packets, because Opus decoding carries state from
     * one frame to the next.
     */
    private static final Map<UUID, OpusDecoder> DECODERS = new ConcurrentHashMap<>();
    private static final Map<UUID, Long> LAST_ECHO_TIME = new ConcurrentHashMap<>();

    private CaveVoiceEchoManager() {
    }

    public static void handleMicrophonePacket(VoicechatApi genericApi, MicrophonePacketEvent event) {
        if (!(genericApi instanceof VoicechatServerApi api)) {
            return;
        }

        VoicechatConnection senderConnection = event.getSenderConnection();
        if (senderConnection == null) {
            return;
        }

        ServerPlayer voicePlayer = senderConnection.getPlayer();
        if (voicePlayer == null) {
            return;
        }

        Object rawPlayer = voicePlayer.getPlayer();
        if (!(rawPlayer instanceof class_3222 minecraftPlayer)) {
            return;
        }

        if (!(minecraftPlayer.method_37908() instanceof class_3218 world)) {
            return;
        }

        if (!isInsideCave(world, minecraftPlayer)) {
            return;
        }

        UUID playerUuid = minecraftPlayer.method_5667();

        // ConcurrentHashMap stores no mapping when the function returns null, so a failed
        // createDecoder is retried on the player's next packet.
        OpusDecoder decoder = DECODERS.computeIfAbsent(playerUuid, ignored -> api.createDecoder());
        if (decoder == null) {
            return;
        }

        short[] pcm;
        try {
            pcm = decoder.decode(event.getPacket().getOpusEncodedData());
        } catch (Exception e) {
            return;
        }

        if (pcm == null || pcm.length == 0) {
            return;
        }

        double loudness = calculateLoudness(pcm);

        if (loudness < SHOUT_THRESHOLD) {
            return;
        }

        long now = System.currentTimeMillis();
        // The default of 0 lets a player's first shout always pass. Example: last echo at 1000, a
        // shout at 1800 is dropped (800 < 900), and one at 1900 passes.
        long lastEcho = LAST_ECHO_TIME.getOrDefault(playerUuid, 0L);

        if (now - lastEcho < ECHO_COOLDOWN_MS) {
            return;
        }

        // The stamp is written before the level lookup below, so a null level still uses up the
        // cooldown.
        LAST_ECHO_TIME.put(playerUuid, now);

        // The position is fixed at shout time, so both echoes come from where the speaker stood
        // even if they move during the delay.
        Position position = api.createPosition(
            minecraftPlayer.method_23317(),
            minecraftPlayer.method_23318(),
            minecraftPlayer.method_23321()
        );

        ServerLevel serverLevel = api.fromServerLevel(world);

        if (serverLevel == null) {
            return;
        }

        // Both calls replay this same packet only: at 260 ms audible to 26 blocks, then at 540 ms
        // to 18 blocks.
        scheduleEcho(api, serverLevel, position, playerUuid, FIRST_ECHO_DISTANCE, FIRST_ECHO_DELAY_MS, event);
        scheduleEcho(api, serverLevel, position, playerUuid, SECOND_ECHO_DISTANCE, SECOND_ECHO_DELAY_MS, event);
    }

    private static void scheduleEcho(
        VoicechatServerApi api,
        ServerLevel level,
        Position position,
        UUID playerUuid,
        float distance,
        int delayMs,
        MicrophonePacketEvent event
    ) {
        EXECUTOR.schedule(() -> {
            // The name-based UUID depends only on player and delay, so each of a player's two echo
            // slots keeps the same channel id across shouts, and the two slots never share one.
            UUID channelId = UUID.nameUUIDFromBytes(
                ("echoblind_cave_echo_" + playerUuid + "_" + delayMs).getBytes(StandardCharsets.UTF_8)
            );

            // The channel is created on the executor thread when the delay ends; if creation
            // returns null that echo is dropped.
            LocationalAudioChannel channel = api.createLocationalAudioChannel(channelId, level, position);

            if (channel == null) {
                return;
            }

            channel.setDistance(distance);

            MicrophonePacket packet = event.getPacket();
            channel.send(packet);
            channel.flush();
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    /**
     * Cave test: the player's Y must be at most 55, method_8311 must be false at the player's
     * block position, and at least 3 of the positions checked above must not satisfy method_26215.
     */
    private static boolean isInsideCave(class_3218 world, class_3222 player) {
        if (player.method_23318() > 55.0) {
            return false;
        }

        if (world.method_8311(player.method_24515())) {
            return false;
        }

        int solidBlocksAbove = 0;

        // Offsets 2 through 12 give 11 positions; for example, solid blocks at offsets 5, 6 and 7
        // alone reach the required 3.
        for (int y = 2; y <= 12; y++) {
            if (!world.method_8320(player.method_24515().method_10086(y)).method_26215()) {
                solidBlocksAbove++;
            }
        }

        return solidBlocksAbove >= 3;
    }

    /**
     * This has no empty-array guard; the caller returns on null or empty PCM before calling it.
     */
    private static double calculateLoudness(short[] samples) {
        double sum = 0.0;

        for (short sample : samples) {
            double normalized = sample / 32768.0;
            sum += normalized * normalized;
        }

        return Math.sqrt(sum / samples.length);
    }
}
