// Stand-in for Minecraft 1.20.1's ItemBlockRenderTypes: blocks draw solid, fluids translucent (Mojang name, SRG members).
package net.minecraft.client.renderer;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public final class ItemBlockRenderTypes {
    private ItemBlockRenderTypes() {
    }

    public static RenderType m_109282_(BlockState state) {
        return RenderType.SOLID;
    }

    public static RenderType m_109287_(FluidState state) {
        return RenderType.TRANSLUCENT;
    }
}
