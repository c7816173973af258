// Stand-in for Minecraft's class_1657 (Yarn: PlayerEntity).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    public class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
    }
}
