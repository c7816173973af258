// Stand-in for Minecraft's class_1113 (Yarn: SoundInstance).
package net.minecraft;

public interface class_1113 {
    class_2960 method_4775();

    class_3419 method_4774();

    float method_4781();

    double method_4784();

    double method_4779();

    double method_4778();
}
