// Stand-in for Mojang's VertexConsumer: the fluent vertex chain an entity renderer writes into.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    /** vertex: the position through the pose matrix. */
    VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z);

    /** color */
    VertexConsumer m_6122_(int r, int g, int b, int a);

    /** uv */
    VertexConsumer m_7421_(float u, float v);

    /** overlayCoords */
    VertexConsumer m_86008_(int overlay);

    /** uv2: the packed light */
    VertexConsumer m_85969_(int light);

    /** normal: through the normal matrix. */
    VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z);

    /** endVertex */
    void m_5752_();
}
