// Stand-in for Simple Voice Chat's API ServerLevel; the mod only passes it on.
package de.maxhenkel.voicechat.api;

public interface ServerLevel {
}
