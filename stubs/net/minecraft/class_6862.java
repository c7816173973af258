// Stand-in for Minecraft's class_6862 (Yarn: TagKey): here a tag is the set of its members.
package net.minecraft;

import java.util.Set;

public record class_6862<T>(String id, Set<T> members) {
    @SafeVarargs
    public static <T> class_6862<T> of(String id, T... members) {
        return new class_6862<>(id, Set.of(members));
    }

    public boolean contains(T value) {
        return members.contains(value);
    }
}
