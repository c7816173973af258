// Stand-in for Minecraft's class_1299 (Yarn: EntityType): a factory and a size. The vanilla types the
// mod names make plain stand-in entities of the right family and size.
package net.minecraft;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1296> field_6085 = new class_1299<>(class_1296::new, class_4048.method_18385(0.9F, 1.4F));
    public static final class_1299<class_1296> field_6115 = new class_1299<>(class_1296::new, class_4048.method_18385(0.9F, 1.3F));
    public static final class_1299<class_1296> field_6093 = new class_1299<>(class_1296::new, class_4048.method_18385(0.9F, 0.9F));
    public static final class_1299<class_1296> field_6132 = new class_1299<>(class_1296::new, class_4048.method_18385(0.4F, 0.7F));
    public static final class_1299<class_1296> field_6140 = new class_1299<>(class_1296::new, class_4048.method_18385(0.4F, 0.5F));
    public static final class_1299<class_1560> field_6091 = new class_1299<>(class_1560::new, class_4048.method_18385(0.6F, 2.9F));
    /**
     * A null factory, so method_5883 throws here, unlike Minecraft, where creating from the player
     * type gives null.
     */
    public static final class_1299<class_1657> field_6097 = new class_1299<>(null, class_4048.method_18385(0.6F, 1.8F));

    private final class_4049<T> factory;
    private final class_4048 dimensions;

    public class_1299(class_4049<T> factory, class_4048 dimensions) {
        this.factory = factory;
        this.dimensions = dimensions;
    }

    public T method_5883(class_1937 world) {
        return factory.create(this, world);
    }

    public class_4048 method_18386() {
        return dimensions;
    }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
