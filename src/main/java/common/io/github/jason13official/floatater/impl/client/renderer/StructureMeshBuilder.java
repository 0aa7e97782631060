/*
 * Turns a detached snapshot of a structure's blocks into vertex data, one BufferBuilder per
 * RenderType, then syncs those into a caller-owned map of VertexBuffers. BlockView.copyOf takes
 * the snapshot, build walks every position of its box emitting fluid then block geometry, and the
 * returned Results is used for uploadTo or takeLayer and must be closed afterwards to release its
 * builders.
 */
package common.io.github.jason13official.floatater.impl.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import common.io.github.jason13official.floatater.impl.common.grid.StructureBlocks;
import common.io.github.jason13official.floatater.impl.common.grid.StructureLightEngine;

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

/**
 * Builds the block and fluid meshes of a structure's blocks, one buffer per render type.
 */
public class StructureMeshBuilder
{
	/**
	 * Starting capacity for each builder; a builder exists only for render types that some block
	 * or fluid actually used.
	 */
	private static final int INITIAL_BUFFER_SIZE = 4096;

	private final BlockRenderDispatcher blockRenderer;
	/**
	 * Serves both as the source of block states and as the iterable of positions to visit.
	 */
	private final BlockView blockView;

	public StructureMeshBuilder(BlockRenderDispatcher blockRenderer, BlockView blockView)
	{
		this.blockRenderer = blockRenderer;
		this.blockView = blockView;
	}

	/**
	 * The first request for a render type creates and starts a builder in QUADS mode; later
	 * requests reuse it, so every block sharing a type lands in one buffer.
	 */
	private static BufferBuilder getOrCreateBuilder(Reference2ObjectMap<RenderType, BufferBuilder> builders, RenderType renderType)
	{
		return builders.computeIfAbsent(renderType, $ -> {
			BufferBuilder bufferBuilder = new BufferBuilder(INITIAL_BUFFER_SIZE);
			bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85811_);
			return bufferBuilder;
		});
	}

	public Results build()
	{
		// Keys are compared by identity, and an array map suits the small number of render types.
		Reference2ObjectMap<RenderType, BufferBuilder> builders = new Reference2ObjectArrayMap<>();
		PoseStack poseStack = new PoseStack();
		// One random instance is reused for every block model call in this build.
		RandomSource random = RandomSource.m_216327_();

		for (BlockPos pos : blockView)
		{
			BlockState state = blockView.m_8055_(pos);
			FluidState fluidState = state.m_60819_();

			// Fluids are emitted before the block model, so a block holding a fluid contributes to
			// both passes.
			if (!fluidState.m_76178_())
			{
				RenderType type = ItemBlockRenderTypes.m_109287_(fluidState);
				BufferBuilder bufferBuilder = getOrCreateBuilder(builders, type);
				// The fluid call gets no pose stack; only block models are translated by pos
				// below. Its consumer adds back the part of pos that the fluid renderer drops.
				BlockPos section = new BlockPos(pos.m_123341_() & ~15, pos.m_123342_() & ~15, pos.m_123343_() & ~15);
				// Worked example: pos (17, 3, 34) masks to section (16, 0, 32); the fluid renderer
				// keeps (1, 3, 2), and the consumer adds (16, 0, 32) back.
				this.blockRenderer.m_234363_(pos, this.blockView, new SectionOffsetConsumer(bufferBuilder, section), state, fluidState);
			}

			if (state.m_60799_() != RenderShape.INVISIBLE)
			{
				RenderType type = ItemBlockRenderTypes.m_109282_(state);
				BufferBuilder bufferBuilder = getOrCreateBuilder(builders, type);
				// The translation by pos is scoped between m_85836_ and m_85849_ so it never
				// carries over to the next position.
				poseStack.m_85836_();
				poseStack.m_252880_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
				this.blockRenderer.m_234355_(state, pos, blockView, poseStack, bufferBuilder, true, random);
				poseStack.m_85849_();
			}
		}

		// Results takes over the builders; nothing here closes them.
		return new Results(builders);
	}

	/**
	 * Passes a fluid's vertices on with the rest of its position added back: the fluid renderer
	 * keeps only the low four bits of each coordinate, as inside a chunk section.
	 */
	private record SectionOffsetConsumer(VertexConsumer parent, BlockPos offset) implements VertexConsumer
	{
		@Override
		public VertexConsumer m_5483_(double x, double y, double z)
		{
			// Only positions are shifted; every other vertex call passes through unchanged.
			// Example: offset (16, 0, 32) turns (1.5, 3, 2) into (17.5, 3, 34).
			return this.parent.m_5483_(x + this.offset.m_123341_(), y + this.offset.m_123342_(), z + this.offset.m_123343_());
		}

		@Override
		public VertexConsumer m_6122_(int red, int green, int blue, int alpha)
		{
			return this.parent.m_6122_(red, green, blue, alpha);
		}

		@Override
		public VertexConsumer m_7421_(float u, float v)
		{
			return this.parent.m_7421_(u, v);
		}

		@Override
		public VertexConsumer m_7122_(int u, int v)
		{
			return this.parent.m_7122_(u, v);
		}

		@Override
		public VertexConsumer m_7120_(int u, int v)
		{
			return this.parent.m_7120_(u, v);
		}

		@Override
		public VertexConsumer m_5601_(float x, float y, float z)
		{
			return this.parent.m_5601_(x, y, z);
		}

		@Override
		public void m_5752_()
		{
			this.parent.m_5752_();
		}

		@Override
		public void m_7404_(int red, int green, int blue, int alpha)
		{
			this.parent.m_7404_(red, green, blue, alpha);
		}

		@Override
		public void m_141991_()
		{
			this.parent.m_141991_();
		}
	}

	/**
	 * Read-only view over a copied block grid in structure-relative coordinates, from (0, 0, 0) to
	 * each size minus one, with one biome used for all tinting.
	 */
	public record BlockView(Level level, StructureBlocks blocks, Holder<Biome> biome)
			implements BlockAndTintGetter, Iterable<BlockPos>
	{
		/**
		 * Creates a {@code BlockView} detached from {@code structure}
		 */
		public static BlockView copyOf(ClientMovingStructure structure)
		{
			return new BlockView(structure.level(), structure.getBlocksCopy(), structure.getBiome());
		}

		@Override
		public float m_7717_(Direction direction, boolean shade)
		{
			// Shading follows the real level the structure lives in.
			return this.level.m_7717_(direction, shade);
		}

		@Override
		public LevelLightEngine m_5518_()
		{
			// Every position reads light from the one shared StructureLightEngine instance.
			return StructureLightEngine.INSTANCE;
		}

		@Override
		public int m_6171_(BlockPos blockPos, ColorResolver colorResolver)
		{
			// Tint ignores y and uses the single stored biome, so colour varies only through x and
			// z.
			return colorResolver.m_130045_(this.biome.m_203334_(), blockPos.m_123341_(), blockPos.m_123343_());
		}

		@Nullable
		@Override
		public BlockEntity m_7702_(BlockPos blockPos)
		{
			// The view carries no block entities, so any lookup finds none.
			return null;
		}

		@Override
		public BlockState m_8055_(BlockPos blockPos)
		{
			return this.blocks.getBlockState(blockPos);
		}

		@Override
		public FluidState m_6425_(BlockPos blockPos)
		{
			// Fluid state is derived from the block state, keeping both passes of build
			// consistent.
			return m_8055_(blockPos).m_60819_();
		}

		@Override
		public int m_141928_()
		{
			// Reports sizeY, and m_141937_ below reports 0, matching the iterator's y range of 0
			// to sizeY - 1.
			return this.blocks.sizeY();
		}

		@Override
		public int m_141937_()
		{
			return 0;
		}

		@Override
		public Iterator<BlockPos> iterator()
		{
			// Bounds are inclusive, so a 3 by 2 by 4 grid yields 24 positions, including empty
			// ones.
			return BlockPos.m_121976_(0, 0, 0, this.blocks.sizeX() - 1, this.blocks.sizeY() - 1, this.blocks.sizeZ() - 1).iterator();
		}
	}

	/**
	 * Owns the builders produced by one build until close is called.
	 */
	public static class Results implements AutoCloseable
	{
		private final Reference2ObjectMap<RenderType, BufferBuilder> builders;

		public Results(Reference2ObjectMap<RenderType, BufferBuilder> builders)
		{
			this.builders = builders;
		}

		/**
		 * Uploads all newly constructed meshes to the given buffer set, allocating new
		 * {@link VertexBuffer}s as needed. Render types that are not rebuilt by this task are
		 * removed from the map and have their corresponding {@code VertexBuffer}s closed.
		 *
		 * @param vertexBuffers map from render type to vertex buffer that will be updated in-place
		 */
		public void uploadTo(Reference2ObjectMap<RenderType, VertexBuffer> vertexBuffers)
		{
			// Walks the fixed list from RenderType.m_110506_(); a type with no new data loses and
			// closes its old buffer, and any other type reuses or creates a STATIC buffer and
			// uploads into it.
			for (RenderType renderType : RenderType.m_110506_())
			{
				BufferBuilder.RenderedBuffer renderedBuffer = this.takeLayer(renderType);
				if (renderedBuffer == null)
				{
					// Removing before closing keeps the map free of closed buffers for the next
					// rebuild.
					VertexBuffer stale = vertexBuffers.remove(renderType);
					if (stale != null)
					{
						stale.close();
					}
					continue;
				}

				VertexBuffer vertexBuffer = vertexBuffers.get(renderType);
				if (vertexBuffer == null)
				{
					vertexBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
					// Stored in the caller's map so the next rebuild reuses this buffer instead of
					// allocating again.
					vertexBuffers.put(renderType, vertexBuffer);
				}

				// m_85921_ runs on the buffer before m_231221_ hands it the rendered data.
				vertexBuffer.m_85921_();
				vertexBuffer.m_231221_(renderedBuffer);
			}
		}

		@Nullable
		public BufferBuilder.RenderedBuffer takeLayer(RenderType renderType)
		{
			BufferBuilder bufferBuilder = builders.get(renderType);
			return bufferBuilder != null ? bufferBuilder.m_231168_() : null;
		}

		@Override
		public void close()
		{
			// Every builder is passed to m_85730_, including ones whose data was already taken by
			// uploadTo or takeLayer.
			this.builders.values().forEach(BufferBuilder::m_85730_);
		}
	}
}
