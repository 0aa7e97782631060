// Stand-in for Minecraft 1.20.1's MultiBufferSource (Mojang name, SRG members).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;

public interface MultiBufferSource {
    BufferBuilder getBuffer(RenderType renderType);
}
