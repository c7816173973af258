// Stand-in for Minecraft's class_1140 (Yarn: SoundSystem): records each played sound; the mixin
// config's handlers run at the TAIL of method_4854 through the stand-in applier.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.impl.Mixins;

public class class_1140 {
    public final List<class_1113> played = new ArrayList<>();

    public void method_4854(class_1113 sound) {
        played.add(sound);
        Mixins.run(class_1140.class, "method_4854", "TAIL", sound);
    }
}
