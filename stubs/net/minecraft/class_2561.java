// Stand-in for Minecraft's class_2561 (Yarn: Text): literal or translatable text; translations come
// from each loaded mod's assets/<id>/lang/en_us.json.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class class_2561 {
    private static Map<String, String> language;

    private final String literal;
    private final String key;
    private final Object[] args;

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text, null, new Object[0]);
    }

    public static class_2561 method_43471(String key) {
        return new class_2561(null, key, new Object[0]);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(null, key, args);
    }

    public static class_2561 method_43473() {
        return method_43470("");
    }

    public String getString() {
        if (key == null) {
            return literal;
        }
        String format = language().get(key);
        if (format == null) {
            return key;
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof class_2561 text ? text.getString() : String.valueOf(args[i]);
        }
        // Arguments become strings before String.format, so a %d or a missing argument throws
        // here, while the game shows the unformatted translation instead.
        return String.format(format, values);
    }

    @Override
    public String toString() {
        return getString();
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            // Only en_us.json is read; the game layers its chosen language over it.
            for (String modId : FabricLoader.getInstance().getModIds()) {
                try (InputStream in = class_2561.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
                    if (in != null) {
                        JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                                .entrySet().forEach(e -> language.put(e.getKey(), e.getValue().getAsString()));
                    }
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return language;
    }
}
