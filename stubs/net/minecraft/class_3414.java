// Stand-in for Minecraft's class_3414 (Yarn: SoundEvent).
package net.minecraft;

public record class_3414(class_2960 method_14833) {
}
