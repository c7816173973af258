// Stand-in for Minecraft's class_284 (Yarn: GlUniform): keeps the values last set.
package net.minecraft;

import org.joml.Matrix4f;

/**
 * Values never reach GL and take each call's size; the game's keep a fixed size and upload.
 */
public class class_284 {
    private final String name;
    private float[] values;

    public class_284(String name, float[] values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public float[] getValues() {
        return values.clone();
    }

    public void method_1251(float value) {
        values = new float[]{value};
    }

    public void method_1255(float x, float y) {
        values = new float[]{x, y};
    }

    public void method_1249(float x, float y, float z) {
        values = new float[]{x, y, z};
    }

    public void method_35657(float x, float y, float z, float w) {
        values = new float[]{x, y, z, w};
    }

    public void method_1250(Matrix4f matrix) {
        values = matrix.get(new float[16]);
    }
}
