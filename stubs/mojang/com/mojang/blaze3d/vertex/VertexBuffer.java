// Stand-in for Minecraft 1.20.1's VertexBuffer: keeps what was uploaded and reports drawing and freeing (Mojang name, SRG members).
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.host.Host;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class VertexBuffer implements AutoCloseable {
    private static VertexBuffer bound;
    private BufferBuilder.RenderedBuffer uploaded;
    private boolean closed;

    public VertexBuffer(Usage usage) {
    }

    public void m_85921_() {
        bound = this;
    }

    public void m_231221_(BufferBuilder.RenderedBuffer buffer) {
        if (closed || bound != this) {
            throw new IllegalStateException(closed ? "buffer is closed" : "buffer is not bound");
        }
        uploaded = buffer;
    }

    public static void m_85931_() {
        bound = null;
    }

    /**
     * Issues no draw call; it only prints the render type, vertex count and the translation of
     * projection times model-view, where the real buffer draws on the GPU.
     */
    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
        if (closed || uploaded == null || bound != this || shader == null) {
            throw new IllegalStateException(closed ? "buffer is closed" : uploaded == null ? "nothing uploaded" : bound != this ? "buffer is not bound" : "no shader set");
        }
        Vector3f at = new Matrix4f(projection).mul(modelView).getTranslation(new Vector3f());
        Host.print("client draw " + uploaded.renderType() + " " + uploaded.vertexCount() + " " + Host.coords(at.x, at.y, at.z));
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            Host.print("client buffer freed " + (uploaded == null ? "empty" : uploaded.renderType()));
            uploaded = null;
            if (bound == this) {
                bound = null;
            }
        }
    }

    public enum Usage {
        STATIC
    }
}
