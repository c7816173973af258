/*
 * Checks two voice paths. First, the echoblind plugin, loaded by StandInVoiceServer, turns a loud
 * shout under a stone roof into two delayed echoes on locational audio channels. Second, the hook
 * on VoiceMicrophoneProcessor.processInternal turns an activated microphone frame into an
 * EchoPulse at the player. Speech is a real 440 Hz tone, encoded with Concentus Opus and handed to
 * the server as a microphone packet. The client starts once in @BeforeAll through Main.start, and
 * its printed output is kept for the load-message check.
 */
package com.norvovio.echoblind.voicechat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.norvovio.echoblind.TestHost;
import com.norvovio.echoblind.client.echo.EchoManager;
import com.norvovio.echoblind.client.echo.EchoModSettings;
import com.norvovio.echoblind.client.echo.EchoPulse;

import de.maxhenkel.voicechat.plugins.StandInVoiceServer;
import de.maxhenkel.voicechat.voice.client.VoiceMicrophoneProcessor;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The voice activation echo on the client and the cave echo of the voice chat plugin. */
class VoiceEchoTest {
    /**
     * Holds everything Main.start printed, so the first test can look for the plugin's load line.
     */
    private static String loadOutput;

    @BeforeAll
    static void load() {
        loadOutput = TestHost.output(Main::start);
    }

    /** 20 ms of a 440 Hz tone at the given amplitude (0..1). */
    private static short[] tone(double amplitude) {
        short[] pcm = new short[StandInVoiceServer.FRAME_SIZE];
        for (int i = 0; i < pcm.length; i++) {
            // A sine's RMS is its amplitude / √2, so 0.5 gives about 0.354 and 0.02 gives about
            // 0.014.
            pcm[i] = (short) (Math.sin(i * 2.0 * Math.PI * 440.0 / 48000.0) * amplitude * 32767.0);
        }
        return pcm;
    }

    private static void speak(class_3222 player, double amplitude) throws Exception {
        OpusEncoder encoder = new OpusEncoder(48000, 1, OpusApplication.OPUS_APPLICATION_VOIP);
        // 1275 bytes is the largest Opus frame, so any encoded frame fits; copyOf then trims the
        // buffer to the encoded length.
        byte[] opus = new byte[1275];
        short[] pcm = tone(amplitude);
        int length = encoder.encode(pcm, 0, pcm.length, opus, 0, opus.length);
        StandInVoiceServer.start().microphonePacket(player, java.util.Arrays.copyOf(opus, length));
    }

    /** A player at the block's x and z, standing at y, with stone at the given heights above him. */
    private static class_3222 player(class_3218 world, int x, int y, int stoneFrom, int stoneTo) {
        class_3222 player = new class_3222(world, new GameProfile(UUID.randomUUID(), "Speaker"));
        player.method_5814(x + 0.5, y, 0.5);
        world.method_8649(player);
        // Places stone from stoneFrom to stoneTo inclusive; when stoneFrom is above stoneTo, as
        // with 99 to 98, no roof is placed.
        for (int stone = stoneFrom; stone <= stoneTo; stone++) {
            world.method_8501(new class_2338(x, stone, 0), net.minecraft.class_2246.field_10340.method_9564());
        }
        return player;
    }

    @Test
    void loudShoutInACaveEchoesTwiceOnLocationalChannels() throws Exception {
        assertTrue(loadOutput.contains("[ECHOBLIND] Voice Chat API loaded"), loadOutput);
        assertEquals("echoblind", StandInVoiceServer.start().plugins().get(0).getPluginId());
        TestHost.freshWorld();
        class_3218 world = TestHost.server();
        List<StandInVoiceServer.Channel> channels = StandInVoiceServer.start().channels();
        // Drops channels left by the other test so that the counts below start from zero.
        channels.clear();

        class_3222 caver = player(world, 0, 30, 32, 44);
        long shout = System.currentTimeMillis();
        speak(caver, 0.5);
        speak(caver, 0.5);
        speak(player(world, 2, 30, 32, 44), 0.02);
        speak(player(world, 10, 56, 58, 68), 0.5);
        speak(player(world, 20, 30, 99, 98), 0.5);
        speak(player(world, -10, 30, 32, 33), 0.5);
        // Echoes go out after a delay rather than during speak, so the test waits for them.
        Thread.sleep(700);

        // The two channels are the shout's two echoes, and the other speakers open none; the first
        // carries 26 blocks and arrives 260–540 ms after the shout, the second carries 18 blocks
        // and arrives 540–900 ms after.
        assertEquals(2, channels.size());
        assertEquals(26.0F, channels.get(0).distance());
        assertEquals(18.0F, channels.get(1).distance());
        long first = channels.get(0).sent().get(0).atMillis() - shout;
        long second = channels.get(1).sent().get(0).atMillis() - shout;
        assertTrue(first >= 260 && first < 540 && second >= 540 && second < 900, first + " / " + second);
        assertEquals(1, channels.get(1).flushes());
        assertEquals(StandInVoiceServer.Point.class, channels.get(0).position().getClass());

        // About a second after the first shout, the caver echoes again and adds two more channels.
        Thread.sleep(250);
        speak(caver, 0.5);
        Thread.sleep(600);
        assertEquals(4, channels.size());
    }

    @Test
    void realVoiceActivationAddsAPulseAtThePlayerOncePerEightTicks() {
        TestHost.freshWorld();
        VoiceMicrophoneProcessor processor = new VoiceMicrophoneProcessor();
        // Amplitude 0.5 has an RMS of about 0.354, far above the 0.02 activation level, so the
        // frame goes out.
        assertTrue(processor.processInternal(tone(0.5), false));
        TestHost.ticks(1);
        EchoPulse pulse = EchoManager.getPulses().get(0);
        assertEquals(18.0F, pulse.getMaxRadius());
        assertEquals(0.9F, pulse.getPower(), 1.0e-6F);
        assertEquals(64.0, pulse.getOrigin().field_1351);

        TestHost.ticks(10);
        // Ten ticks on, a microphone-test frame adds no pulse; the first pulse is still alive, so
        // the count stays 1.
        processor.processInternal(tone(0.5), true);
        TestHost.ticks(1);
        assertEquals(1, EchoManager.getPulses().size());

        // RMS 0.0625 is loudness 0.5: radius 11.5 (times the voice scale) and strength 0.575.
        EchoModSettings.setVoiceScale(1.5F);
        try {
            // A sine of amplitude 0.0625 × √2 has an RMS of 0.0625.
            processor.processInternal(tone(0.0625 * Math.sqrt(2.0)), false);
            TestHost.ticks(1);
        } finally {
            EchoModSettings.setVoiceScale(1.0F);
        }
        assertEquals(11.5F * 1.5F, EchoManager.getPulses().get(1).getMaxRadius(), 0.05F);
        assertEquals(0.575F, EchoManager.getPulses().get(1).getPower(), 0.01F);
        // A loud frame one tick after the last pulse is held back by the eight-tick limit.
        processor.processInternal(tone(0.5), false);
        TestHost.ticks(1);
        assertEquals(2, EchoManager.getPulses().size());

        // In a world joined later with an earlier time, the last activation does not hold it back.
        TestHost.freshWorld();
        TestHost.world().setTime(1000L);
        processor.processInternal(tone(0.5), false);
        TestHost.ticks(1);
        assertEquals(1, EchoManager.getPulses().size());
    }
}
