/*
 * Keeps revealed block faces in a map keyed by position text plus face name. Each client tick ages
 * every face and drops the dead ones. A reveal computes its lifetime from power and the duration
 * scale, and a colored reveal is never replaced by a gray one. Removing a block drops every face
 * at that position.
 */
package com.norvovio.echoblind.client.echo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

@Environment(EnvType.CLIENT)
public class EchoRevealManager {
    /**
     * There is one entry per block face, so a new reveal of the same face replaces the old entry.
     */
    private static final Map<String, RevealedFace> FACES = new HashMap<>();

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            Iterator<RevealedFace> iterator = FACES.values().iterator();

            while (iterator.hasNext()) {
                RevealedFace face = iterator.next();
                face.tick();

                if (face.isDead()) {
                    iterator.remove();
                }
            }
        });
    }

    public static void revealFace(class_2338 pos, class_2350 face, float power) {
        // The one-color overload reveals in gray (0.85, 0.85, 0.85).
        revealFace(pos, face, power, 0.85f, 0.85f, 0.85f);
    }

    public static void revealFace(class_2338 pos, class_2350 face, float power,
                                  float red, float green, float blue) {
        String key = pos.method_23854() + ":" + face.method_15434();

        // Scaled by the reveal duration scale, then truncated toward zero: power 0.5 gives
        // 30 + 35 = 65 at the default scale 1.
        int life = (int) ((
                EchoConfig.FACE_BASE_LIFE +
                        EchoConfig.FACE_POWER_LIFE * power
        ) * EchoModSettings.getRevealDurationScale());

        // A gray reveal must not overwrite a colored one on the same face
        RevealedFace existing = FACES.get(key);
        if (existing != null) {
            // Exact float comparison works because gray always comes from the same 0.85 literal.
            boolean existingColored = existing.getRed() != 0.85f || existing.getGreen() != 0.85f || existing.getBlue() != 0.85f;
            boolean newGray = red == 0.85f && green == 0.85f && blue == 0.85f;

            if (existingColored && newGray) {
                return;
            }
        }

        // Otherwise the entry is replaced, which resets its lifetime and color even when the new
        // power is lower.
        FACES.put(
                key,
                new RevealedFace(
                        pos.method_10062(),
                        face,
                        life,
                        power,
                        red,
                        green,
                        blue
                )
        );
    }

    public static void removeBlock(class_2338 pos) {
        // The trailing colon stops one position's text from matching a longer position that starts
        // with the same characters.
        String prefix = pos.method_23854() + ":";

        FACES.keySet().removeIf(key -> key.startsWith(prefix));
    }

    public static Iterable<RevealedFace> getFaces() {
        // Returns the live map view, not a copy.
        return FACES.values();
    }
}
