// Stand-in for Minecraft's class_310 (Yarn: MinecraftClient): the client singleton with its world,
// player, options, crosshair target, current screen and renderers. A client tick (host side) runs
// the queued tasks, advances world time and fires END_CLIENT_TICK.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 implements Executor {
    public static final boolean field_1703 = false;
    /** The scaled window size that screens are laid out in. */
    public static final int SCREEN_WIDTH = 640;
    public static final int SCREEN_HEIGHT = 360;

    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_636 field_1761;
    public final class_315 field_1690 = new class_315();
    public class_239 field_1765;
    public class_437 field_1755;
    public final class_757 field_1773 = new class_757(this);
    public final class_761 worldRenderer = new class_761(this);
    public final class_1140 soundSystem = new class_1140();
    private final class_4599 bufferBuilders = new class_4599();
    private final class_898 entityRenderDispatcher = new class_898();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_276 framebuffer;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, SCREEN_WIDTH, SCREEN_HEIGHT);
        }
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Host side: one client tick. */
    public void tick() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
        if (field_1687 != null) {
            field_1687.tickTime();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public class_4599 method_22940() {
        return bufferBuilders;
    }

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    public class_276 method_1522() {
        if (framebuffer == null) {
            framebuffer = new class_6367(854, 480, true, field_1703);
        }
        return framebuffer;
    }

    public float method_1488() {
        return 0.0F;
    }
}
