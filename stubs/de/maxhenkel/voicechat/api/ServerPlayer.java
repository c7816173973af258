// Stand-in for Simple Voice Chat's API ServerPlayer, only what the mod calls (getPlayer, from Player in the real API).
package de.maxhenkel.voicechat.api;

public interface ServerPlayer {
    /** The game's own player object. */
    Object getPlayer();
}
