// Stand-in for Minecraft's class_3222 (Yarn: ServerPlayerEntity).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_3222 extends class_1657 {
    /**
     * Unlike the game's, takes no server.
     */
    public class_3222(class_3218 world, GameProfile profile) {
        super(world, profile);
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }
}
