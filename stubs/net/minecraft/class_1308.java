// Stand-in for Minecraft's class_1308 (Yarn: MobEntity): attack target and persistence.
package net.minecraft;

public class class_1308 extends class_1309 {
    private class_1309 target;

    public class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 method_26828() {
        return new class_5132.class_5133();
    }

    public void method_5980(class_1309 target) {
        this.target = target;
    }

    public class_1309 method_5968() {
        return target;
    }

    /** The stand-in never despawns mobs, so persistence changes nothing. */
    public void method_5971() {
    }
}
