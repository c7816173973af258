// Stand-in for Minecraft's class_1560 (Yarn: EndermanEntity): whom it is angry at.
package net.minecraft;

import java.util.UUID;

public class class_1560 extends class_1588 {
    private UUID angryAt;

    public class_1560(class_1299<? extends class_1560> type, class_1937 world) {
        super(type, world);
    }

    public void method_29513(UUID angryAt) {
        this.angryAt = angryAt;
    }

    public UUID method_29508() {
        return angryAt;
    }
}
