// Stand-in for Minecraft's MultiBufferSource: one vertex buffer per render type; the frame's BufferSource draws its quads flat onto the image.
package net.minecraft.client.renderer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new BufferBuilder());
        }

        /** The vertices written for a render type this frame. */
        public List<BufferBuilder.Vertex> vertices(RenderType type) {
            return buffers.containsKey(type) ? buffers.get(type).vertices() : List.of();
        }

        /**
         * endBatch: each quad seen from the camera looking north (x to the right, y up, depth left out),
         * {@code scale} pixels a block from the camera at (originX, originY), filled in its first vertex's colour.
         */
        public void endBatch(BufferedImage image, int originX, int originY, int scale) {
            Graphics2D graphics = image.createGraphics();
            for (BufferBuilder buffer : buffers.values()) {
                List<BufferBuilder.Vertex> vertices = buffer.vertices();
                for (int i = 0; i + 3 < vertices.size(); i += 4) {
                    Polygon quad = new Polygon();
                    for (BufferBuilder.Vertex vertex : vertices.subList(i, i + 4)) {
                        quad.addPoint(originX + Math.round(vertex.position().x * scale), originY - Math.round(vertex.position().y * scale));
                    }
                    graphics.setColor(new Color(vertices.get(i).argb(), true));
                    graphics.fillPolygon(quad);
                    graphics.drawPolygon(quad);
                }
            }
            graphics.dispose();
        }
    }
}
