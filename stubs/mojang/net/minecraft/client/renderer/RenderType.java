// Stand-in for Minecraft 1.20.1's RenderType, by name (Mojang name, SRG members).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

public final class RenderType {
    public static final RenderType SOLID = new RenderType("solid");
    private static final RenderType CUTOUT_MIPPED = new RenderType("cutout_mipped");
    private static final RenderType CUTOUT = new RenderType("cutout");
    public static final RenderType TRANSLUCENT = new RenderType("translucent");
    private static final RenderType TRIPWIRE = new RenderType("tripwire");
    private static final List<RenderType> CHUNK_LAYERS = List.of(SOLID, CUTOUT_MIPPED, CUTOUT, TRANSLUCENT, TRIPWIRE);
    private final String name;
    private final ShaderInstance shader;

    private RenderType(String name) {
        this.name = name;
        this.shader = new ShaderInstance("rendertype_" + name);
    }

    public static List<RenderType> m_110506_() {
        return CHUNK_LAYERS;
    }

    /**
     * Only sets the shader; the real setup also applies texturing, blending and the other render
     * state.
     */
    public void m_110185_() {
        RenderSystem.setShader(shader);
    }

    public void m_110188_() {
        RenderSystem.setShader(null);
    }

    @Override
    public String toString() {
        return name;
    }
}
