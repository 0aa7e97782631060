// Stand-in for Minecraft 1.20.1's LevelLightEngine (Mojang name, SRG members).
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.LightChunkGetter;

public class LevelLightEngine {
    private static final LayerLightEventListener DARK = new LayerLightEventListener() {
        public void m_7174_(BlockPos pos) {
        }

        public boolean m_75808_() {
            return false;
        }

        public int m_9323_() {
            return 0;
        }

        public void m_6191_(SectionPos pos, boolean isEmpty) {
        }

        public void m_9335_(ChunkPos pos, boolean enabled) {
        }

        public void m_142519_(ChunkPos pos) {
        }

        public DataLayer m_8079_(SectionPos pos) {
            return null;
        }

        public int m_7768_(BlockPos pos) {
            return 0;
        }
    };

    /**
     * Ignores its arguments; every layer gets one listener reading 0 light and null data, where
     * Minecraft computes real light.
     */
    public LevelLightEngine(LightChunkGetter chunkSource, boolean blockLight, boolean skyLight) {
    }

    public LayerLightEventListener m_75814_(LightLayer layer) {
        return DARK;
    }
}
