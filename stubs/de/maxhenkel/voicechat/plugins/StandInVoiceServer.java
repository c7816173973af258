// Stand-in for the Simple Voice Chat mod's server side: it plays the voice chat mod's part. It loads the
// "voicechat" entrypoints through the stand-in loader, calls initialize and registerEvents on each, and
// turns a player's Opus packet into a MicrophonePacketEvent for the registered listeners. Its API decodes
// real Opus with Concentus; locational channels record their distance, the packets sent and their flushes.
package de.maxhenkel.voicechat.plugins;

import de.maxhenkel.voicechat.api.Position;
import de.maxhenkel.voicechat.api.ServerLevel;
import de.maxhenkel.voicechat.api.ServerPlayer;
import de.maxhenkel.voicechat.api.VoicechatConnection;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatServerApi;
import de.maxhenkel.voicechat.api.audiochannel.LocationalAudioChannel;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import de.maxhenkel.voicechat.api.opus.OpusDecoder;
import de.maxhenkel.voicechat.api.packets.MicrophonePacket;

import io.github.jaredmdobson.concentus.OpusException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class StandInVoiceServer implements VoicechatServerApi {
    /** 20 ms of 48 kHz mono, the voice chat's frame. */
    public static final int FRAME_SIZE = 960;

    private static StandInVoiceServer instance;

    private final List<VoicechatPlugin> plugins = new ArrayList<>();
    private final Map<Class<?>, List<Consumer<Object>>> listeners = new ConcurrentHashMap<>();
    private final List<Channel> channels = new CopyOnWriteArrayList<>();

    public record Point(double x, double y, double z) implements Position {
    }

    public record Level(class_3218 world) implements ServerLevel {
    }

    public record Player(class_3222 player) implements ServerPlayer {
        @Override
        public Object getPlayer() {
            return player;
        }
    }

    public record Connection(ServerPlayer player) implements VoicechatConnection {
        @Override
        public ServerPlayer getPlayer() {
            return player;
        }
    }

    public record Packet(byte[] opus) implements MicrophonePacket {
        @Override
        public byte[] getOpusEncodedData() {
            return opus;
        }
    }

    public record Event(VoicechatServerApi getVoicechat, MicrophonePacket getPacket, VoicechatConnection getSenderConnection)
            implements MicrophonePacketEvent {
    }

    /** One packet a channel sent, with the time it was sent (System.currentTimeMillis). */
    public record Sent(MicrophonePacket packet, long atMillis) {
    }

    public static final class Channel implements LocationalAudioChannel {
        private final Position position;
        private final List<Sent> sent = new CopyOnWriteArrayList<>();
        private volatile float distance;
        private volatile int flushes;

        Channel(Position position) {
            this.position = position;
        }

        @Override
        public void setDistance(float distance) {
            this.distance = distance;
        }

        @Override
        public void send(MicrophonePacket packet) {
            sent.add(new Sent(packet, System.currentTimeMillis()));
        }

        @Override
        public synchronized void flush() {
            flushes++;
        }

        public Position position() {
            return position;
        }

        public float distance() {
            return distance;
        }

        public List<Sent> sent() {
            return sent;
        }

        public int flushes() {
            return flushes;
        }
    }

    private static final class Decoder implements OpusDecoder {
        private final io.github.jaredmdobson.concentus.OpusDecoder opus;

        Decoder() {
            try {
                opus = new io.github.jaredmdobson.concentus.OpusDecoder(48000, 1);
            } catch (OpusException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public synchronized short[] decode(byte[] data) {
            short[] pcm = new short[FRAME_SIZE];
            try {
                return Arrays.copyOf(pcm, opus.decode(data, 0, data.length, pcm, 0, FRAME_SIZE, false));
            } catch (OpusException e) {
                throw new IllegalArgumentException("Bad Opus packet", e);
            }
        }
    }

    private StandInVoiceServer() {
    }

    /** Starts the voice server once: loads, initializes and registers the voice chat plugins. */
    public static synchronized StandInVoiceServer start() {
        if (instance == null) {
            instance = new StandInVoiceServer();
            for (VoicechatPlugin plugin : FabricLoader.getInstance().getEntrypoints("voicechat", VoicechatPlugin.class)) {
                instance.plugins.add(plugin);
                plugin.initialize(instance);
                plugin.registerEvents(instance::register);
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private <T> void register(Class<T> type, Consumer<T> listener) {
        listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add((Consumer<Object>) listener);
    }

    /** Host side: a microphone packet from the player arrives; the listeners get it on this thread. */
    public void microphonePacket(class_3222 player, byte[] opus) {
        fire(new Event(this, new Packet(opus), new Connection(new Player(player))));
    }

    private void fire(Object event) {
        listeners.forEach((type, list) -> {
            if (type.isInstance(event)) {
                list.forEach(listener -> listener.accept(event));
            }
        });
    }

    /** Host side: the loaded plugins. */
    public List<VoicechatPlugin> plugins() {
        return plugins;
    }

    /** Host side: every channel created so far, oldest first. */
    public List<Channel> channels() {
        return channels;
    }

    @Override
    public OpusDecoder createDecoder() {
        return new Decoder();
    }

    @Override
    public Position createPosition(double x, double y, double z) {
        return new Point(x, y, z);
    }

    @Override
    public ServerLevel fromServerLevel(Object serverLevel) {
        return serverLevel instanceof class_3218 world ? new Level(world) : null;
    }

    @Override
    public LocationalAudioChannel createLocationalAudioChannel(UUID channelId, ServerLevel level, Position initialPosition) {
        Channel channel = new Channel(initialPosition);
        channels.add(channel);
        return channel;
    }
}
