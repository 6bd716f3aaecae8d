// Stand-in for Mojang's BufferBuilder: a VertexConsumer that keeps the finished vertices, four to a quad.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    /** A finished vertex: its position (relative to the camera), colour as ARGB, texture coordinates and packed light. */
    public record Vertex(Vector3f position, int argb, float u, float v, int light) {}

    private final List<Vertex> vertices = new ArrayList<>();
    private Vector3f position;
    private int argb = 0xFFFFFFFF;
    private float u;
    private float v;
    private int light;

    @Override
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        position = pose.transformPosition(new Vector3f(x, y, z));
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        argb = a << 24 | r << 16 | g << 8 | b;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public VertexConsumer m_86008_(int overlay) {
        return this;
    }

    @Override
    public VertexConsumer m_85969_(int light) {
        this.light = light;
        return this;
    }

    @Override
    public VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        return this;
    }

    @Override
    public void m_5752_() {
        vertices.add(new Vertex(position, argb, u, v, light));
    }

    public List<Vertex> vertices() {
        return vertices;
    }
}
