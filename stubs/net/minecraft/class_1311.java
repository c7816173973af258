// Stand-in for Minecraft's class_1311 (Yarn: SpawnGroup), the group the mod names.
package net.minecraft;

public enum class_1311 {
    field_6303
}
