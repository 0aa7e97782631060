// Stand-in for Minecraft 1.20.1's LayerLightEventListener with LightEventListener's members (Mojang name, SRG members).
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.DataLayer;

public interface LayerLightEventListener {
    void m_7174_(BlockPos pos);

    boolean m_75808_();

    int m_9323_();

    void m_6191_(SectionPos pos, boolean isEmpty);

    void m_9335_(ChunkPos pos, boolean enabled);

    void m_142519_(ChunkPos pos);

    DataLayer m_8079_(SectionPos pos);

    int m_7768_(BlockPos pos);
}
