// Stand-in for Minecraft's class_327 (Yarn: TextRenderer).
package net.minecraft;

public class class_327 {
}
