// Stand-in for Minecraft's class_287 (Yarn: BufferBuilder): collects vertices with their colour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_287 implements class_4588 {
    /** One finished vertex: position and colour. */
    public record Vertex(double x, double y, double z, float red, float green, float blue, float alpha) {
    }

    private final List<Vertex> vertices = new ArrayList<>();
    private class_293.class_5596 drawMode;
    private class_293 format;
    private double x;
    private double y;
    private double z;
    private float[] color = {1.0F, 1.0F, 1.0F, 1.0F};

    public void method_1328(class_293.class_5596 drawMode, class_293 format) {
        if (this.drawMode != null) {
            throw new IllegalStateException("Already building!");
        }
        this.drawMode = drawMode;
        // format is only stored; every vertex keeps position and colour, whereas the game writes
        // the format's elements.
        this.format = format;
    }

    public boolean isBuilding() {
        return drawMode != null;
    }

    @Override
    public class_4588 method_22912(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    /**
     * Floats are kept exactly; the game scales them by 255 into bytes.
     */
    @Override
    public class_4588 method_22915(float red, float green, float blue, float alpha) {
        color = new float[]{red, green, blue, alpha};
        return this;
    }

    @Override
    public void method_1344() {
        if (drawMode == null) {
            throw new IllegalStateException("Not building!");
        }
        vertices.add(new Vertex(x, y, z, color[0], color[1], color[2], color[3]));
    }

    public class_7433 method_1326() {
        if (drawMode == null) {
            throw new IllegalStateException("Not building!");
        }
        class_7433 built = new class_7433(drawMode, format, List.copyOf(vertices));
        vertices.clear();
        drawMode = null;
        return built;
    }

    public record class_7433(class_293.class_5596 drawMode, class_293 format, List<Vertex> vertices) {
    }
}
