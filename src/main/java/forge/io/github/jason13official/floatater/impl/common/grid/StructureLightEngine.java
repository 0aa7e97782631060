/*
 * Supplies a light engine whose queries for each layer return fixed values instead of stored
 * light, for use wherever a structure needs lighting outside real chunks. Block light always reads
 * 0 and every other layer reads 15. The listeners ignore all update calls, so no state changes and
 * a single shared instance serves all callers.
 */
package forge.io.github.jason13official.floatater.impl.common.grid;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.chunk.DataLayer;
import net.minecraft.world.level.chunk.LightChunk;
import net.minecraft.world.level.chunk.LightChunkGetter;
import net.minecraft.world.level.lighting.LayerLightEventListener;
import net.minecraft.world.level.lighting.LevelLightEngine;

import org.jetbrains.annotations.Nullable;

public class StructureLightEngine extends LevelLightEngine {

    public static final StructureLightEngine INSTANCE = new StructureLightEngine();

    private static final int MAX_LIGHT_LEVEL = 15;

    private StructureLightEngine() {
        // The chunk getter offers no chunks and an empty block getter, so the base engine has
        // nothing to read.
        super(new LightChunkGetter() {
            @Nullable
            @Override
            public LightChunk m_6196_(int x, int z) {
                return null;
            }

            @Override
            public BlockGetter m_7653_() {
                return EmptyBlockGetter.INSTANCE;
            }
        }, false, false);
    }

    @Override
    public LayerLightEventListener m_75814_(LightLayer layer) {
        // Any layer other than BLOCK gets the full-bright listener.
        return layer == LightLayer.BLOCK ? ZeroLightListener.INSTANCE : FullBrightLightListener.INSTANCE;
    }

    /**
     * Shared base that discards every update and reports 0, false or null for queries, leaving
     * subclasses to fix only the per-position level.
     */
    private static abstract class ConstantLightListener implements LayerLightEventListener {
        @Override
        public void m_7174_(BlockPos blockPos) {}

        @Override
        public boolean m_75808_() {
            return false;
        }

        @Override
        public int m_9323_() {
            return 0;
        }

        @Override
        public void m_6191_(SectionPos sectionPos, boolean isEmpty) {}

        @Override
        public void m_9335_(ChunkPos chunkPos, boolean enabled) {}

        @Override
        public void m_142519_(ChunkPos chunkPos) {}

        @Nullable
        @Override
        public DataLayer m_8079_(SectionPos sectionPos) {
            return null;
        }
    }

    private static class ZeroLightListener extends ConstantLightListener {
        static final ZeroLightListener INSTANCE = new ZeroLightListener();
        @Override
        public int m_7768_(BlockPos pos) {
            return 0;
        }
    }

    private static class FullBrightLightListener extends ConstantLightListener {
        static final FullBrightLightListener INSTANCE = new FullBrightLightListener();
        @Override
        public int m_7768_(BlockPos pos) {
            return MAX_LIGHT_LEVEL;
        }
    }
}
