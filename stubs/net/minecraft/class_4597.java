// Stand-in for Minecraft's class_4597 (Yarn: VertexConsumerProvider); Immediate keeps a buffer per
// layer and draws them all on method_22993.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    class class_4598 implements class_4597 {
        private final Map<class_1921, class_287> buffers = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            class_287 buffer = buffers.computeIfAbsent(layer, l -> new class_287());
            if (!buffer.isBuilding()) {
                buffer.method_1328(layer.drawMode(), layer.format());
            }
            return buffer;
        }

        public void method_22993() {
            for (class_287 buffer : buffers.values()) {
                if (buffer.isBuilding()) {
                    class_286.method_43433(buffer.method_1326());
                }
            }
        }
    }
}
