// Stand-in for Minecraft's class_3218 (Yarn: ServerWorld): its players, and a tick that ticks its entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 extends class_1937 {
    @Override
    public boolean method_8608() {
        return false;
    }

    public List<class_3222> method_18456() {
        List<class_3222> players = new ArrayList<>();
        for (class_1297 entity : entities()) {
            if (entity instanceof class_3222 player) {
                players.add(player);
            }
        }
        return players;
    }

    /** Host side: one world tick of entities and time. */
    public void tick() {
        for (class_1297 entity : entities()) {
            if (!entity.method_31481()) {
                entity.method_5773();
            }
        }
        tickTime();
    }
}
