/*
 * Registers the echo_mimic entity type under the "echoblind" namespace with spawn group
 * class_1311.field_6303 and a 0.9 × 1.3 size. register() attaches the default attributes built by
 * EchoMimicEntity.createEchoMimicAttributes.
 */
package com.norvovio.echoblind.entity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public final class ModEntities {
    /**
     * The registry call runs in the static initializer, so the type is registered when this class
     * is first loaded; calling register() forces that.
     */
    public static final class_1299<EchoMimicEntity> ECHO_MIMIC = class_2378.method_10230(
            class_7923.field_41177,
            new class_2960("echoblind", "echo_mimic"),
            FabricEntityTypeBuilder.create(
                            class_1311.field_6303,
                            EchoMimicEntity::new
                    )
                    .dimensions(class_4048.method_18385(0.9F, 1.3F))
                    .build()
    );

    private ModEntities() {
    }

    public static void register() {
        // Attaches the attributes built in EchoMimicEntity to the type registered above.
        FabricDefaultAttributeRegistry.register(ECHO_MIMIC, EchoMimicEntity.createEchoMimicAttributes());
        System.out.println("[EchoBlind] Registered mimic");
    }
}
