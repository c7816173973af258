/*
 * Checks the server side of the mod. The game starts once, and its printed output is kept for the
 * load check. Each test then gets a fresh world and uses its first player as the reference point.
 * Entities are spawned at y 64 with a fixed yaw and pitch, with or without the mimic tag. A server
 * tick then drives the conversions: an untagged mimic becomes a tagged entity of one of five
 * types, and tagged ones near the player become entities that target that player, one per tick.
 * The last test checks when the night vision effect is renewed.
 */
package com.norvovio.echoblind;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norvovio.echoblind.entity.EchoMimicEntity;
import com.norvovio.echoblind.entity.ModEntities;

import java.util.List;
import java.util.Set;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1560;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Mod load, the echo mimic, the mimic reveal and permanent night vision. */
class ServerTest {
    /**
     * Set only once, in the all-tests setup, because the load line is printed only while the game
     * starts.
     */
    private static String loadOutput;
    private class_3218 world;
    private class_3222 player;

    @BeforeAll
    static void load() {
        // The start is run inside the capture so everything it prints to standard output ends up
        // in this string.
        loadOutput = TestHost.output(Main::start);
    }

    @BeforeEach
    void fresh() {
        // The world must be rebuilt before the fields below are read, because every call replaces
        // the server world and its player.
        TestHost.freshWorld();
        world = TestHost.server();
        // The player comes from the server world's player list, so it is the same object the
        // spawned entities later target.
        player = world.method_18456().get(0);
    }

    /**
     * The yaw of 30 given here is what the conversion tests expect to find on the replacement
     * entity. The tag is added before the entity enters the world, so the entity is tagged when
     * the world first holds it.
     */
    private <T extends class_1297> T spawn(class_1299<T> type, double x, double z, boolean tagged) {
        T entity = type.method_5883(world);
        entity.method_5808(x, 64.0, z, 30.0F, 5.0F);
        if (tagged) {
            entity.method_5780(EchoMimicEntity.MIMIC_TAG);
        }
        // Only entities added to the server world are reached by the next server tick.
        world.method_8649(entity);
        return entity;
    }

    private <T> List<T> all(Class<T> type) {
        // Filters by runtime class, so the type counts here include subclasses of the requested
        // type.
        return world.entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    @Test
    void modLoadRegistersTheMimicWithItsAttributes() {
        assertTrue(loadOutput.contains("[EchoBlind] Loaded: echo system + mimic + permanent night vision"), loadOutput);
        // Looks up the registry entry under the mod's own namespace. assertSame then requires the
        // registered object itself, not an equal copy.
        class_1299<?> type = class_7923.field_41177.method_10223(new class_2960("echoblind", "echo_mimic"));
        assertSame(ModEntities.ECHO_MIMIC, type);
        // The two size values of the registered type, 0.9 and 1.3, are compared as exact floats.
        assertEquals(0.9F, type.method_18386().field_18067);
        assertEquals(1.3F, type.method_18386().field_18068);
        // Reads the default attributes that were registered for the type when the mod loaded.
        class_5132 attributes = FabricDefaultAttributeRegistry.ATTRIBUTES.get(type);
        assertEquals(10.0, attributes.method_26864(class_5134.field_23716));
        assertEquals(0.22, attributes.method_26864(class_5134.field_23719));
    }

    @Test
    void mimicBecomesATaggedAnimalOnItsFirstServerTick() {
        EchoMimicEntity mimic = spawn(ModEntities.ECHO_MIMIC, 20.5, 20.5, false);
        // A single tick is enough: the mimic must already be replaced when it returns.
        Main.server.tick();

        assertTrue(mimic.method_31481());
        List<class_1296> animals = all(class_1296.class);
        assertEquals(1, animals.size());
        class_1296 animal = animals.get(0);
        // Whichever type is picked, it has to be one of these five.
        assertTrue(Set.of(class_1299.field_6085, class_1299.field_6115, class_1299.field_6093, class_1299.field_6132, class_1299.field_6140).contains(animal.method_5864()));
        // The replacement keeps the mimic's x of 20.5 and the yaw of 30 given at spawn, and it
        // carries the tag forward.
        assertEquals(20.5, animal.method_23317());
        assertEquals(30.0F, animal.method_36454());
        assertTrue(animal.method_5752().contains(EchoMimicEntity.MIMIC_TAG));
    }

    @Test
    void taggedAnimalNearThePlayerBecomesAnAngryEnderman() {
        // The entity is placed 3 blocks along x from the player at 0.5, 0.5, which counts as near.
        class_1296 animal = spawn(class_1299.field_6085, 3.5, 0.5, true);
        Main.server.tick();

        assertTrue(animal.method_31481());
        class_1560 enderman = all(class_1560.class).get(0);
        assertEquals(3.5, enderman.method_23317());
        assertSame(player, enderman.method_5968());
        // Besides the live target, the entity also stores the player's UUID.
        assertEquals(player.method_5667(), enderman.method_29508());
        class_1937.PlayedSound sound = world.playedSounds.get(0);
        // The sound plays at the block position holding 3.5, 64, 0.5, that is 3, 64, 0.
        assertEquals(new class_2338(3, 64, 0), sound.pos());
        assertSame(class_3417.field_14713, sound.sound());
        assertSame(class_3419.field_15251, sound.category());
    }

    @Test
    void revealSkipsUntaggedOrFarAnimalsAndTakesOneAWorldTick() {
        // This entity is about 1.4 blocks from the player, but it has no tag, so it must stay.
        class_1296 untagged = spawn(class_1299.field_6093, 1.5, 1.5, false);
        // This tagged entity sits 5 blocks away on x, while the two below sit 3 away. The reveal
        // range therefore reaches 3 blocks but not 5.
        class_1296 far = spawn(class_1299.field_6093, 5.5, 0.5, true);
        spawn(class_1299.field_6115, -2.5, 0.5, true);
        spawn(class_1299.field_6132, 0.5, -2.5, true);

        // Two tagged entities are in range, yet each tick converts only one, so the count goes
        // from 1 to 2 over two ticks.
        Main.server.tick();
        assertEquals(1, all(class_1560.class).size());
        Main.server.tick();
        assertEquals(2, all(class_1560.class).size());
        assertTrue(!untagged.method_31481() && !far.method_31481());
    }

    @Test
    void nightVisionIsAppliedWhenMissingOrLowAndKeptWhenLong() {
        Main.server.tick();
        class_1293 effect = player.method_6112(class_1294.field_5925);
        // On the first tick the player has no night vision, so a fresh effect with 400 ticks is
        // applied. The three flag getters fix its display flags.
        assertEquals(400, effect.method_5584());
        assertTrue(effect.method_5591() && !effect.method_5581() && !effect.method_5592());

        // With 200 ticks left the effect counts as low and is replaced by a 400-tick one.
        player.method_6092(new class_1293(class_1294.field_5925, 200, 0, false, true, true));
        Main.server.tick();
        assertEquals(400, player.method_6112(class_1294.field_5925).method_5584());

        // At 201 ticks the existing effect is kept as the same instance, so the renewal threshold
        // lies at 200.
        class_1293 longer = new class_1293(class_1294.field_5925, 201, 0, false, true, true);
        player.method_6092(longer);
        Main.server.tick();
        assertSame(longer, player.method_6112(class_1294.field_5925));
    }
}
