/*
 * Each world tick, it scans a box around every player for class_1296 entities that carry
 * EchoMimicEntity.MIMIC_TAG. The first match it finds is replaced by a class_1560 aimed at that
 * player, with a sound, and the scan stops for that tick. Tagged entities come from
 * EchoMimicEntity, which spawns and tags them.
 */
package com.norvovio.echoblind.entity;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1560;
import net.minecraft.class_238;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class MimicAnimalManager {

    public static void register() {
        ServerTickEvents.END_WORLD_TICK.register(world -> {
            for (class_3222 player : world.method_18456()) {
                // The player's bounding box is grown by 4.0 through method_1014.
                class_238 box = player.method_5829().method_1014(4.0);

                // At most one mimic is transformed per world tick.
                for (class_1296 animal : world.method_8390(
                        class_1296.class,
                        box,
                        entity -> entity.method_5752().contains(EchoMimicEntity.MIMIC_TAG)
                )) {
                    transformIntoAngryEnderman(animal, player);
                    // The return leaves the whole lambda, so players later in the list are not
                    // checked until the next tick.
                    return;
                }
            }
        });
    }

    private static void transformIntoAngryEnderman(class_1297 animal, class_3222 player) {
        // Plays class_3417.field_14713 at the animal's block position with 1.7 and 0.82 as its
        // last two arguments.
        animal.method_37908().method_8396(
                null,
                animal.method_24515(),
                class_3417.field_14713,
                class_3419.field_15251,
                1.7F,
                0.82F
        );

        class_1560 enderman = class_1299.field_6091.method_5883(player.method_51469());
        // If creation fails, the animal is still removed, so it can't trigger again.
        if (enderman == null) {
            animal.method_31472();
            return;
        }

        enderman.method_5808(
                animal.method_23317(),
                animal.method_23318(),
                animal.method_23321(),
                animal.method_36454(),
                animal.method_36455()
        );
        // These three calls set up the new entity against the player, passing the player itself
        // and its UUID from method_5667().
        enderman.method_5971();
        enderman.method_5980(player);
        enderman.method_29513(player.method_5667());
        player.method_51469().method_8649(enderman);
        // Removing the tagged animal ends its matches, so each mimic triggers at most once.
        animal.method_31472();
    }
}
