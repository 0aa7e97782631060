// Stand-in for Minecraft 1.20.1's LightChunkGetter (Mojang name, SRG members).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.BlockGetter;

public interface LightChunkGetter {
    LightChunk m_6196_(int chunkX, int chunkZ);

    BlockGetter m_7653_();
}
