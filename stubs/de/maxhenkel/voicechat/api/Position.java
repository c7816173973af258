// Stand-in for Simple Voice Chat's API Position; the mod only passes it on.
package de.maxhenkel.voicechat.api;

public interface Position {
}
