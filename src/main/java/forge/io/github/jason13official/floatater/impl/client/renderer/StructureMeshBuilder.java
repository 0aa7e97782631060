/*
 * Turns a structure's blocks into vertex data for drawing. BlockView wraps a level, the
 * structure's blocks and one biome, and answers block, fluid, tint and light queries in
 * structure-local coordinates starting at (0, 0, 0). build walks each position of that box,
 * writing fluid and block-model quads into one BufferBuilder per render type, and returns them as
 * Results. Results.uploadTo then finishes each layer's builder and uploads it into a caller-kept
 * map of VertexBuffers, creating, reusing or closing one per layer.
 */
package forge.io.github.jason13official.floatater.impl.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import forge.io.github.jason13official.floatater.impl.common.grid.StructureBlocks;
import forge.io.github.jason13official.floatater.impl.common.grid.StructureLightEngine;

import it.unimi.dsi.fastutil.objects.Reference2ObjectArrayMap;
import it.unimi.dsi.fastutil.objects.Reference2ObjectMap;

import java.util.Iterator;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;

import org.jetbrains.annotations.Nullable;

public class StructureMeshBuilder {
    /**
     * Starting capacity of each per-layer BufferBuilder, the same for every layer.
     */
    private static final int INITIAL_BUFFER_SIZE = 4096;
    private final BlockRenderDispatcher blockRenderer;
    private final BlockView blockView;

    public StructureMeshBuilder(BlockRenderDispatcher blockRenderer, BlockView blockView) {
        this.blockRenderer = blockRenderer;
        this.blockView = blockView;
    }

    /**
     * Creates a builder only the first time a layer is needed, already begun in QUADS mode, so a
     * layer with no geometry gets no builder and takeLayer later returns null for it.
     */
    private static BufferBuilder getOrCreateBuilder(Reference2ObjectMap<RenderType, BufferBuilder> builders, RenderType layer) {
        return builders.computeIfAbsent(layer, layer2 -> {
            BufferBuilder builder = new BufferBuilder(INITIAL_BUFFER_SIZE);
            builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85811_);
            return builder;
        });
    }

    /**
     * Each position first gets its fluid, if any, and then its block model unless the shape is
     * INVISIBLE, so a waterlogged block fills two layers. One RandomSource is shared by every
     * block in the pass.
     */
    public Results build() {
        Reference2ObjectMap<RenderType, BufferBuilder> layers = new Reference2ObjectArrayMap<>();
        PoseStack matrixStack = new PoseStack();
        RandomSource random = RandomSource.m_216327_();

        for (BlockPos pos : blockView) {
            BlockState blockState = blockView.m_8055_(pos);
            FluidState fluidState = blockState.m_60819_();
            if (!fluidState.m_76178_()) {
                RenderType renderType = ItemBlockRenderTypes.m_109287_(fluidState);
                BufferBuilder builder = getOrCreateBuilder(layers, renderType);
                // The fluid renderer keeps only the low four bits of pos; the consumer adds the rest
                // back.
                BlockPos section = new BlockPos(pos.m_123341_() & ~15, pos.m_123342_() & ~15, pos.m_123343_() & ~15);
                blockRenderer.m_234363_(pos, blockView, new SectionOffsetConsumer(builder, section), blockState, fluidState);
            }
            if (blockState.m_60799_() != RenderShape.INVISIBLE) {
                RenderType renderType = ItemBlockRenderTypes.m_109282_(blockState);
                BufferBuilder builder = getOrCreateBuilder(layers, renderType);
                // Push, translate and pop place each model at its own grid position; without the
                // pop, each translation would add to the previous ones.
                matrixStack.m_85836_();
                matrixStack.m_252880_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                blockRenderer.m_234355_(blockState, pos, blockView, matrixStack, builder, true, random);
                matrixStack.m_85849_();
            }
        }

        // Only layers that received at least one block or fluid appear in the map.
        return new Results(layers);
    }

    /**
     * Passes a fluid's vertices on with the rest of its position added back: the fluid renderer
     * keeps only the low four bits of each coordinate, as inside a chunk section.
     */
    private record SectionOffsetConsumer(VertexConsumer parent, BlockPos offset) implements VertexConsumer {
        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            // Adding the section origin back turns the low-bit position written by the fluid
            // renderer into the full structure-local position.
            return this.parent.m_5483_(x + this.offset.m_123341_(), y + this.offset.m_123342_(), z + this.offset.m_123343_());
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            return this.parent.m_6122_(red, green, blue, alpha);
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            return this.parent.m_7421_(u, v);
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            return this.parent.m_7122_(u, v);
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            return this.parent.m_7120_(u, v);
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z) {
            return this.parent.m_5601_(x, y, z);
        }

        @Override
        public void m_5752_() {
            this.parent.m_5752_();
        }

        @Override
        public void m_7404_(int red, int green, int blue, int alpha) {
            this.parent.m_7404_(red, green, blue, alpha);
        }

        @Override
        public void m_141991_() {
            this.parent.m_141991_();
        }
    }

    /**
     * Positions here are local to the structure: the box runs from (0, 0, 0) to one less than each
     * size.
     */
    public record BlockView(Level level, StructureBlocks blocks, Holder<Biome> biome) implements BlockAndTintGetter, Iterable<BlockPos> {

        /**
         * Reads the blocks through getBlocksCopy together with the structure's level and biome.
         */
        public static BlockView copyOf(ClientMovingStructure structure) {
            return new BlockView(structure.level(), structure.getBlocksCopy(), structure.getBiome());
        }

        public float m_7717_(Direction direction, boolean right) {
            return level.m_7717_(direction, right);
        }

        /**
         * Every view returns the single StructureLightEngine.INSTANCE rather than the level's own
         * light engine.
         */
        public LevelLightEngine m_5518_() {
            return StructureLightEngine.INSTANCE;
        }

        /**
         * Tint comes from the one stored biome at every position, using only x and z of pos.
         */
        public int m_6171_(BlockPos pos, ColorResolver resolver) {
            return resolver.m_130045_(biome.m_203334_(), pos.m_123341_(), pos.m_123343_());
        }

        /**
         * No block entities are exposed, so every position answers null.
         */
        @Nullable
        public BlockEntity m_7702_(BlockPos pos) {
            return null;
        }

        public BlockState m_8055_(BlockPos pos) {
            return blocks.getBlockState(pos);
        }

        /**
         * Fluid is read from the block state, so fluids exist only where a block state carries
         * them.
         */
        public FluidState m_6425_(BlockPos pos) {
            return m_8055_(pos).m_60819_();
        }

        /**
         * Height equals the structure's Y size and the minimum build height is 0, so valid local Y
         * runs from 0 to sizeY - 1.
         */
        public int m_141928_() {
            return blocks.sizeY(); // minHeight is zero (0)
        }

        public int m_141937_() {
            return 0;
        }

        /**
         * Visits every cell of the box; for example sizes 2, 3 and 4 give 24 positions, air
         * included.
         */
        public Iterator<BlockPos> iterator() {
            return BlockPos.m_121976_(0, 0, 0, blocks.sizeX() - 1, blocks.sizeY() - 1, blocks.sizeZ() - 1).iterator();
        }
    }

    /**
     * Holds the per-layer builders from build until their data is uploaded and they are closed.
     */
    public static class Results implements AutoCloseable {
        private final Reference2ObjectMap<RenderType, BufferBuilder> builders;

        public Results(Reference2ObjectMap<RenderType, BufferBuilder> builders) {
            this.builders = builders;
        }

        public void uploadTo(Reference2ObjectMap<RenderType, VertexBuffer> buffers) {
            // Only layers in RenderType's list are visited, so a builder for any other layer is
            // never taken or uploaded.
            for (var layer : RenderType.m_110506_()) {
                @Nullable
                BufferBuilder.RenderedBuffer renderedBuffer = takeLayer(layer);
                // A layer with no new geometry has its old VertexBuffer removed and closed, so
                // stale geometry from an earlier build is not drawn.
                if (renderedBuffer == null) {
                    var buffer = buffers.remove(layer);
                    if (buffer != null) {
                        buffer.close();
                    }
                } else {
                    var buffer = buffers.get(layer);
                    if (buffer == null) {
                        // A missing layer gets a new STATIC buffer that is stored in the map and
                        // reused by later uploads.
                        buffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
                        buffers.put(layer, buffer);
                    }
                    // Binds the buffer first, as the upload goes to the bound buffer.
                    buffer.m_85921_();
                    buffer.m_231221_(renderedBuffer);
                }
            }
        }

        @Nullable
        public BufferBuilder.RenderedBuffer takeLayer(RenderType layer) {
            BufferBuilder.RenderedBuffer built = null;
            BufferBuilder builder = builders.get(layer);
            if (builder != null) {
                // Finishes the builder and returns its vertex data; a layer with no builder yields
                // null.
                built = builder.m_231168_();
            }
            return built;
        }

        @Override
        public void close() {
            // Applies this builder method to every builder, including ones whose layer uploadTo
            // never took.
            this.builders.values().forEach(BufferBuilder::m_85730_);
        }
    }
}
