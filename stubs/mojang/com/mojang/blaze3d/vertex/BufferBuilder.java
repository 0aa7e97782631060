// Stand-in for Minecraft 1.20.1's BufferBuilder: collects vertex positions for one render type (Mojang name, SRG members).
package com.mojang.blaze3d.vertex;

import java.util.Arrays;

import net.minecraft.client.renderer.RenderType;

public class BufferBuilder implements VertexConsumer {
    private double[] positions;
    private int vertices;
    private boolean building;
    private VertexFormat.Mode mode;
    private RenderType renderType;

    public BufferBuilder(int capacity) {
        this.positions = new double[Math.max(capacity, 1) * 3];
    }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        this.building = true;
        this.mode = mode;
        this.vertices = 0;
    }

    public void setRenderType(RenderType renderType) {
        this.renderType = renderType;
    }

    @Override
    public BufferBuilder m_5483_(double x, double y, double z) {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        if (vertices * 3 + 3 > positions.length) {
            positions = Arrays.copyOf(positions, positions.length * 2);
        }
        positions[vertices * 3] = x;
        positions[vertices * 3 + 1] = y;
        positions[vertices * 3 + 2] = z;
        vertices++;
        return this;
    }

    /**
     * Colour, texture, light and normal calls ignore their arguments here and only positions are
     * kept, whereas the real builder writes each of these into the vertex data.
     */
    @Override
    public BufferBuilder m_6122_(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public BufferBuilder m_7421_(float u, float v) {
        return this;
    }

    @Override
    public BufferBuilder m_7122_(int u, int v) {
        return this;
    }

    @Override
    public BufferBuilder m_7120_(int u, int v) {
        return this;
    }

    @Override
    public BufferBuilder m_5601_(float x, float y, float z) {
        return this;
    }

    @Override
    public void m_5752_() {
    }

    @Override
    public void m_7404_(int red, int green, int blue, int alpha) {
    }

    @Override
    public void m_141991_() {
    }

    public RenderedBuffer m_231168_() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
        if (vertices == 0) {
            return null;
        }
        if (vertices % mode.primitiveLength != 0) {
            throw new IllegalStateException(vertices + " vertices do not make whole " + mode);
        }
        RenderedBuffer result = new RenderedBuffer(Arrays.copyOf(positions, vertices * 3), vertices, renderType);
        vertices = 0;
        return result;
    }

    public void m_85730_() {
        building = false;
        vertices = 0;
        positions = new double[3];
    }

    public record RenderedBuffer(double[] positions, int vertexCount, RenderType renderType) {
    }
}
