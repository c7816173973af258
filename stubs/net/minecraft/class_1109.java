// Stand-in for Minecraft's class_1109 (Yarn: PositionedSoundInstance): a sound at a point.
package net.minecraft;

public record class_1109(class_2960 method_4775, class_3419 method_4774, float method_4781, double method_4784, double method_4779, double method_4778) implements class_1113 {
}
