// Stand-in for Minecraft's class_636 (Yarn: ClientPlayerInteractionManager): present while playing.
package net.minecraft;

public class class_636 {
}
