// Stand-in for Minecraft's class_3417 (Yarn: SoundEvents), the sound the mod plays.
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14713 = new class_3414(new class_2960("minecraft", "entity.enderman.scream"));

    private class_3417() {
    }
}
