/*
 * Acts as a one-shot placeholder: on the first tick where method_8608() is false, it spawns one of
 * five entity types from createRandomAnimal at its own position and rotation, tags that entity
 * with MIMIC_TAG, and removes itself. MimicAnimalManager later looks for that tag near players.
 * createEchoMimicAttributes supplies the default attributes that ModEntities registers for this
 * type.
 */
package com.norvovio.echoblind.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1314;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

public class EchoMimicEntity extends class_1314 {
    public static final String MIMIC_TAG = "echoblind_mimic";

    /**
     * Set before anything is spawned, so the swap runs at most once per instance.
     */
    private boolean transformed = false;

    public EchoMimicEntity(class_1299<? extends class_1314> entityType, class_1937 world) {
        super(entityType, world);
    }

    @Override
    public void method_5773() {
        super.method_5773();

        // After super's tick it stops here when method_8608() is true or the swap has already run.
        if (method_37908().method_8608() || transformed) {
            return;
        }

        transformed = true;

        if (method_37908() instanceof class_3218 serverWorld) {
            class_1297 animal = createRandomAnimal(serverWorld);
            if (animal != null) {
                animal.method_5808(
                        method_23317(),
                        method_23318(),
                        method_23321(),
                        method_36454(),
                        method_36455()
                );
                animal.method_5780(MIMIC_TAG);
                serverWorld.method_8649(animal);
            }
            // The placeholder is removed on both branches, even when no animal could be created.
            method_31472();
        } else {
            method_31472();
        }
    }

    private class_1297 createRandomAnimal(class_3218 world) {
        // Values 0 to 3 pick the first four types; any other value falls to the default branch.
        int type = field_5974.method_43048(5);
        return switch (type) {
            case 0 -> class_1299.field_6085.method_5883(world); // cow
            case 1 -> class_1299.field_6115.method_5883(world); // sheep
            case 2 -> class_1299.field_6093.method_5883(world); // pig
            case 3 -> class_1299.field_6132.method_5883(world); // chicken
            default -> class_1299.field_6140.method_5883(world); // rabbit
        };
    }

    public static class_5132.class_5133 createEchoMimicAttributes() {
        // Sets field_23716 to 10.0 and field_23719 to 0.22 on top of the base builder.
        return class_1314.method_26828()
                .method_26868(class_5134.field_23716, 10.0)
                .method_26868(class_5134.field_23719, 0.22);
    }
}
