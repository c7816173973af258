// Stand-in for Minecraft's MinecraftServer: its worlds and a tick that fires the server tick events.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer {
    public final List<class_3218> worlds = new ArrayList<>();
    private final class_3324 playerManager = new class_3324(this);

    public class_3324 method_3760() {
        return playerManager;
    }

    /** Host side: ticks each world, fires END_WORLD_TICK for it, then END_SERVER_TICK. */
    public void tick() {
        for (class_3218 world : worlds) {
            world.tick();
            ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public List<class_3222> players() {
        List<class_3222> players = new ArrayList<>();
        worlds.forEach(world -> players.addAll(world.method_18456()));
        return players;
    }
}
