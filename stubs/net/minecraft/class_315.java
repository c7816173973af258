// Stand-in for Minecraft's class_315 (Yarn: GameOptions): the attack key.
package net.minecraft;

public class class_315 {
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0, "key.categories.gameplay");
}
