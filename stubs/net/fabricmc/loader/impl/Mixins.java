// Stand-in for Fabric Loader's Mixin bootstrap: a plain reflective applier, not a rebuilt Mixin.
// It reads the mixin configs the loaded mods name ("mixins" and "client" lists), and a stand-in
// target method calls run/runReturnable at HEAD, TAIL or RETURN to invoke the matching @Inject
// handlers with a real CallbackInfo. Mixins whose target class is absent are skipped.
package net.fabricmc.loader.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class Mixins {
    private record Handler(String target, String method, String at, boolean cancellable, Object mixin, Method handler) {
    }

    private static List<Handler> handlers;

    private Mixins() {
    }

    /** Runs the handlers of a void target method; the caller returns early when it is cancelled. */
    public static CallbackInfo run(Class<?> target, String method, String at, Object... args) {
        CallbackInfo ci = new CallbackInfo(method, true);
        invoke(target, method, at, ci, args);
        return ci;
    }

    /** Runs the handlers of a target method that returns a value. */
    public static <R> CallbackInfoReturnable<R> runReturnable(Class<?> target, String method, String at, R value, Object... args) {
        CallbackInfoReturnable<R> cir = new CallbackInfoReturnable<>(method, true, value);
        invoke(target, method, at, cir, args);
        return cir;
    }

    private static void invoke(Class<?> target, String method, String at, CallbackInfo ci, Object[] args) {
        for (Handler h : handlers()) {
            if (!h.target.equals(target.getName()) || !h.method.equals(method) || !h.at.equals(at)) {
                continue;
            }
            Object[] handlerArgs = new Object[h.handler.getParameterCount()];
            // A handler may take the target's arguments before the CallbackInfo, or only the CallbackInfo.
            if (handlerArgs.length > 1) {
                System.arraycopy(args, 0, handlerArgs, 0, handlerArgs.length - 1);
            }
            handlerArgs[handlerArgs.length - 1] = ci;
            try {
                h.handler.invoke(h.mixin, handlerArgs);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin handler " + h.handler + " failed", e);
            }
            if (h.cancellable && ci.isCancelled()) {
                return;
            }
        }
    }

    private static synchronized List<Handler> handlers() {
        if (handlers == null) {
            handlers = new ArrayList<>();
            for (String config : FabricLoader.getInstance().getMixinConfigs()) {
                load(config);
            }
        }
        return handlers;
    }

    private static void load(String config) {
        try (InputStream in = Mixins.class.getClassLoader().getResourceAsStream(config)) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            String pkg = json.get("package").getAsString();
            for (String list : new String[]{"mixins", "client"}) {
                if (json.has(list)) {
                    json.getAsJsonArray(list).forEach(name -> loadMixin(pkg + "." + name.getAsString()));
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read mixin config " + config, e);
        }
    }

    private static void loadMixin(String className) {
        String target = readTarget(className);
        try {
            Class.forName(target, false, Mixins.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            System.out.println("[Mixins] Target " + target + " of " + className + " is absent; skipped");
            return;
        }
        try {
            Class<?> mixinClass = Class.forName(className);
            var constructor = mixinClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object mixin = constructor.newInstance();
            for (Method m : mixinClass.getDeclaredMethods()) {
                Inject inject = m.getAnnotation(Inject.class);
                if (inject == null) {
                    continue;
                }
                m.setAccessible(true);
                for (String method : inject.method()) {
                    for (At at : inject.at()) {
                        handlers.add(new Handler(target, method.replaceAll("\\(.*", ""), at.value(), inject.cancellable(), mixin, m));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot apply mixin " + className, e);
        }
    }

    /** @Mixin has class retention, so its target is read from the class file. */
    private static String readTarget(String className) {
        try (InputStream in = Mixins.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")) {
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            for (AnnotationNode annotation : node.invisibleAnnotations) {
                if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) {
                    continue;
                }
                // The first pair is value = {Class} or targets = {"name"}.
                Object first = ((List<?>) annotation.values.get(1)).get(0);
                return first instanceof Type type ? type.getClassName() : ((String) first).replace('/', '.');
            }
            throw new IllegalStateException(className + " has no @Mixin");
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("Cannot read mixin class " + className, e);
        }
    }
}
