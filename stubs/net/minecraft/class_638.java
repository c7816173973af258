// Stand-in for Minecraft's class_638 (Yarn: ClientWorld).
package net.minecraft;

public class class_638 extends class_1937 {
    @Override
    public boolean method_8608() {
        return true;
    }
}
