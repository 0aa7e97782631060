package common.io.github.jason13official.floatater.impl.common.grid;

import common.io.github.jason13official.floatater.api.common.util.SimpleStreamCodec;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A dense box of block states in local coordinates, 0 to size-1 on each axis. Reads outside the
 * box give air.
 */
public class StructureBlocks {

	public static final StructureBlocks EMPTY = new StructureBlocks(0, 0, 0);

	/**
	 * Sizes first, then one state id per cell in index order.
	 */
	public static final SimpleStreamCodec<FriendlyByteBuf, StructureBlocks> STREAM_CODEC = new SimpleStreamCodec<>() {
		@Override
		public void encode(FriendlyByteBuf buf, StructureBlocks blocks) {
			buf.m_130130_(blocks.sizeX);
			buf.m_130130_(blocks.sizeY);
			buf.m_130130_(blocks.sizeZ);
			for (BlockState state : blocks.states) {
				buf.m_130130_(Block.m_49956_(state));
			}
		}

		@Override
		public StructureBlocks decode(FriendlyByteBuf buf) {
			int sizeX = buf.m_130242_(), sizeY = buf.m_130242_(), sizeZ = buf.m_130242_();
			// Each state id takes at least one byte, so a box with more cells than the bytes left is
			// refused before anything is allocated.
			if (sizeX < 0 || sizeY < 0 || sizeZ < 0 || (double) sizeX * sizeY * sizeZ > buf.readableBytes()) {
				throw new IllegalArgumentException("Structure of " + sizeX + "x" + sizeY + "x" + sizeZ + " does not fit the packet");
			}
			StructureBlocks blocks = new StructureBlocks(sizeX, sizeY, sizeZ);
			for (int i = 0; i < blocks.states.length; i++) {
				blocks.states[i] = Block.m_49803_(buf.m_130242_());
			}
			return blocks;
		}
	};

	private final int sizeX, sizeY, sizeZ;
	private final BlockState[] states;

	public StructureBlocks(int sizeX, int sizeY, int sizeZ) {
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.sizeZ = sizeZ;
		this.states = new BlockState[sizeX * sizeY * sizeZ];
		Arrays.fill(this.states, Blocks.f_50016_.m_49966_());
	}

	/**
	 * Reads what {@link #encode()} wrote: the sizes, a palette of block states keyed by their index
	 * and one palette index per cell. An empty tag gives an empty box.
	 */
	public static StructureBlocks decode(HolderGetter<Block> blockGetter, CompoundTag tag) {
		StructureBlocks blocks = new StructureBlocks(tag.m_128451_("size_x"), tag.m_128451_("size_y"), tag.m_128451_("size_z"));
		CompoundTag palette = tag.m_128469_("palette");
		int[] indices = tag.m_128465_("indices");
		for (int i = 0; i < Math.min(indices.length, blocks.states.length); i++) {
			blocks.states[i] = NbtUtils.m_247651_(blockGetter, palette.m_128469_(Integer.toString(indices[i])));
		}
		return blocks;
	}

	public CompoundTag encode() {
		CompoundTag tag = new CompoundTag();
		tag.m_128405_("size_x", sizeX);
		tag.m_128405_("size_y", sizeY);
		tag.m_128405_("size_z", sizeZ);
		CompoundTag palette = new CompoundTag();
		Map<BlockState, Integer> paletteIndices = new HashMap<>();
		int[] indices = new int[states.length];
		for (int i = 0; i < states.length; i++) {
			BlockState state = states[i];
			indices[i] = paletteIndices.computeIfAbsent(state, s -> {
				int index = paletteIndices.size();
				palette.m_128365_(Integer.toString(index), NbtUtils.m_129202_(s));
				return index;
			});
		}
		tag.m_128365_("palette", palette);
		tag.m_128385_("indices", indices);
		return tag;
	}

	public StructureBlocks copy() {
		StructureBlocks copy = new StructureBlocks(sizeX, sizeY, sizeZ);
		System.arraycopy(states, 0, copy.states, 0, states.length);
		return copy;
	}

	public int sizeX() {
		return sizeX;
	}

	public int sizeY() {
		return sizeY;
	}

	public int sizeZ() {
		return sizeZ;
	}

	public BlockState getBlockState(BlockPos pos) {
		return getBlockState(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
	}

	public BlockState getBlockState(int x, int y, int z) {
		return contains(x, y, z) ? states[index(x, y, z)] : Blocks.f_50016_.m_49966_();
	}

	public boolean isAirAt(BlockPos pos) {
		return getBlockState(pos).m_60795_();
	}

	void setBlockState(int x, int y, int z, BlockState state) {
		states[index(x, y, z)] = state;
	}

	private boolean contains(int x, int y, int z) {
		return x >= 0 && y >= 0 && z >= 0 && x < sizeX && y < sizeY && z < sizeZ;
	}

	private int index(int x, int y, int z) {
		return (y * sizeZ + z) * sizeX + x;
	}
}
