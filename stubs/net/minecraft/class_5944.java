// Stand-in for Minecraft's class_5944 (Yarn: ShaderProgram): a core program read from its JSON on the
// classpath. It has a uniform for each name the JSON declares, keeps their values, and records the
// samplers bound to it. It does not compile GLSL; nothing is rendered.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_5944 {
    private final String name;
    private final Map<String, class_284> uniforms = new HashMap<>();
    private final Map<String, Object> samplers = new HashMap<>();
    private List<String> samplerNames = List.of();

    /** A built-in program with no uniforms of interest. */
    public class_5944(String name, class_293 format) {
        this.name = name;
    }

    public class_5944(class_2960 id, class_293 format) throws IOException {
        this(id.toString(), format);
        String path = "assets/" + id.method_12836() + "/shaders/core/" + id.method_12832() + ".json";
        try (InputStream in = class_5944.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IOException("Missing shader definition " + path);
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement element : json.getAsJsonArray("uniforms")) {
                JsonObject uniform = element.getAsJsonObject();
                float[] values = new float[uniform.getAsJsonArray("values").size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = uniform.getAsJsonArray("values").get(i).getAsFloat();
                }
                String uniformName = uniform.get("name").getAsString();
                uniforms.put(uniformName, new class_284(uniformName, values));
            }
            samplerNames = json.getAsJsonArray("samplers").asList().stream().map(s -> s.getAsJsonObject().get("name").getAsString()).toList();
        }
    }

    public String getName() {
        return name;
    }

    public class_284 method_34582(String name) {
        return uniforms.get(name);
    }

    public void method_34583(String name, Object texture) {
        if (samplerNames.contains(name)) {
            samplers.put(name, texture);
        }
    }

    public Map<String, Object> getSamplers() {
        return samplers;
    }
}
