// Stand-in for Minecraft's class_745 (Yarn: OtherClientPlayerEntity).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_745 extends class_1657 {
    public class_745(class_638 world, GameProfile profile) {
        super(world, profile);
    }
}
