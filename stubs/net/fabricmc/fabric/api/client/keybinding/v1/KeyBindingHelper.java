// Stand-in for Fabric API's KeyBindingHelper: a registered binding joins the game's key list (class_304.press).
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        class_304.REGISTERED.add(keyBinding);
        return keyBinding;
    }
}
