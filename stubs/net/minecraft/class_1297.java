// Stand-in for Minecraft's class_1297 (Yarn: Entity): position, rotation, size from its type, command
// tags, id and world membership. No physics.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class class_1297 {
    private static int nextId;

    private final class_1299<?> type;
    private final class_1937 world;
    private final int id = ++nextId;
    private final UUID uuid = UUID.randomUUID();
    private final Set<String> commandTags = new HashSet<>();
    protected final class_5819 field_5974 = new class_5819();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private boolean removed;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    /**
     * An empty tick, unlike Minecraft's entity tick, which runs the entity's base per-tick
     * updates.
     */
    public void method_5773() {
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    public int method_31478() {
        return method_24515().method_10264();
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** Only the yaw handed to the entity render dispatcher is recorded. */
    public void method_5847(float headYaw) {
    }

    public boolean method_5780(String tag) {
        return commandTags.size() < 1024 && commandTags.add(tag);
    }

    public Set<String> method_5752() {
        return commandTags;
    }

    public void method_31472() {
        removed = true;
        world.removeEntity(this);
    }

    public boolean method_31481() {
        return removed;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_238 method_5829() {
        class_4048 size = type.method_18386();
        double half = size.field_18067 / 2.0;
        return new class_238(x - half, y, z - half, x + half, y + size.field_18068, z + half);
    }
}
