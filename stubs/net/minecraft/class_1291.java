// Stand-in for Minecraft's class_1291 (Yarn: StatusEffect).
package net.minecraft;

public record class_1291(String name) {
}
