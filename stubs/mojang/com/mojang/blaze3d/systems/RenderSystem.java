// Stand-in for Minecraft 1.20.1's RenderSystem: the projection and the current shader (Mojang name, SRG members).
package com.mojang.blaze3d.systems;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

public final class RenderSystem {
    private static final Matrix4f PROJECTION = new Matrix4f();
    private static ShaderInstance shader;

    private RenderSystem() {
    }

    public static Matrix4f m_157190_() {
        return PROJECTION;
    }

    public static ShaderInstance m_157196_() {
        return shader;
    }

    public static void setShader(ShaderInstance instance) {
        shader = instance;
    }
}
