// Stand-in for Minecraft's class_1937 (Yarn: World): stored block states (air by default), entities,
// world time and the sounds played. Sky visibility is computed from the stored blocks.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class class_1937 implements class_1922 {
    public static final int TOP_Y = 320;

    /** A sound played in the world (host side record). */
    public record PlayedSound(class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    public final List<PlayedSound> playedSounds = new ArrayList<>();
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final List<class_1297> entities = new ArrayList<>();
    private long time;

    public abstract boolean method_8608();

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /**
     * Always reports success, unlike Minecraft, which returns false outside the height range or
     * when the state does not change.
     */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        if (state.method_26215()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos.method_10062(), state);
        }
        return true;
    }

    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    /** True when no block stands anywhere above the position. */
    public boolean method_8311(class_2338 pos) {
        // Any non-air block above counts, glass included, unlike Minecraft, which judges from full
        // sky light.
        for (int y = pos.method_10264() + 1; y < TOP_Y; y++) {
            if (!method_8320(new class_2338(pos.method_10263(), y, pos.method_10260())).method_26215()) {
                return false;
            }
        }
        return true;
    }

    public long method_8510() {
        return time;
    }

    /** Host side: advances world time by one tick. */
    public void tickTime() {
        time++;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean method_8649(class_1297 entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    public List<class_1297> entities() {
        return List.copyOf(entities);
    }

    public class_1297 method_8469(int id) {
        for (class_1297 entity : entities) {
            if (entity.method_5628() == id) {
                return entity;
            }
        }
        return null;
    }

    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity != except && entity.method_5829().method_994(box)) {
                found.add(entity);
            }
        }
        return found;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && entity.method_5829().method_994(box) && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /**
     * The player argument is ignored and nothing is heard, only recorded, unlike Minecraft's
     * worlds, which play or send the sound.
     */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        playedSounds.add(new PlayedSound(pos, sound, category, volume, pitch));
    }
}
