// Stand-in for Minecraft's class_293 (Yarn: VertexFormat).
package net.minecraft;

public record class_293(String name) {
    public enum class_5596 {
        field_27377,
        field_27382
    }
}
